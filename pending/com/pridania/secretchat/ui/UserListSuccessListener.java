package com.pridania.secretchat.ui;

import com.android.volley.Response;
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
        for (ContactModel model : response.getData()) {
            ContactDao.saveContact(DatabaseManager.getInstance().getWriteDb(), activity.clientId, model);
            activity.contactList.add(model);
        }
    }
}
