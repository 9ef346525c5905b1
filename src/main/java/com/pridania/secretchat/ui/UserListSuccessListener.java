package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.pridania.secretchat.service.model.GetUseListModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/** MainActivity: the friends arrived: each is stored and kept in contactList. */
class UserListSuccessListener implements Response.Listener<GetUseListModel> {

    private final MainActivity activity;

    UserListSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GetUseListModel response) {
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            return;
        }
        activity.contactList.clear();
        Gson gson = new Gson();
        for (com.pridania.secretchat.beans.contact.ContactModel item : response.getData()) {
            // The reply's beans carry the same JSON fields as the stored contact model.
            ContactModel model = gson.fromJson(gson.toJson(item), ContactModel.class);
            ContactDao.saveContact(DatabaseManager.getInstance().getWriteDb(), activity.clientId, model);
            activity.contactList.add(model);
        }
    }
}
