package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GetUseListModel;

/**
 * ContactsService: stores the fetched blacklist: each user on it is kept as a contact marked black.
 */
final class BlackListListener implements Response.Listener<GetUseListModel> {

    private final ContactsService service;
    private final RequestQueue queue;
    private final String userId;

    BlackListListener(ContactsService service, RequestQueue queue, String userId) {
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
        for (Object item : response.getData()) {
            ContactModel contact = item == null ? null : gson.fromJson(gson.toJson(item), ContactModel.class);
            if (contact != null) {
                contact.setBlack(true);
                ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), contact, userId);
            }
        }
    }
}
