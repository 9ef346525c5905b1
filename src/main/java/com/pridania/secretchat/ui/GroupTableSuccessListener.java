package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.GroupTableModel;

/** MainActivity: the joined groups arrived: each is stored and the notice dots are refreshed. */
class GroupTableSuccessListener implements Response.Listener<GroupTableModel> {

    private final MainActivity activity;

    GroupTableSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GroupTableModel response) {
        if (response != null && response.getCode() == 0) {
            if (response.getData() != null) {
                for (GroupModel group : response.getData()) {
                    if (group != null) {
                        group.setClientId(activity.clientId);
                        ContactDao.saveGroup(DatabaseManager.getInstance().getWriteDb(), group);
                    }
                }
            }
            activity.refreshNotifications();
        }
    }
}
