package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GetUseListModel;

import java.util.List;

/**
 * ContactsService: stores the fetched contacts (group chats of the list too) under userId.
 */
final class ContactListListener implements Response.Listener<GetUseListModel> {

    private final ContactsService service;
    private final RequestQueue queue;
    private final String userId;

    ContactListListener(ContactsService service, RequestQueue queue, String userId) {
        this.service = service;
        this.queue = queue;
        this.userId = userId;
    }

    @Override
    public void onResponse(GetUseListModel response) {
        if (response == null || response.getData() == null) {
            return;
        }
        // the list comes as beans.contact.ContactModel; the store keeps service.model.ContactModel,
        // the same server object: one is read from the other's json
        Gson gson = new Gson();
        List<ContactModel> contacts = gson.fromJson(gson.toJson(response.getData()),
                new TypeToken<List<ContactModel>>() { }.getType());
        ContactDao.saveClientContacts(DatabaseManager.getInstance().getWritableDb(), contacts, userId, true);
    }
}
