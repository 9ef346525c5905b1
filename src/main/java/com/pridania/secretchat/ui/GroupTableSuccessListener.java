package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupTableModel;

/** MainActivity: the joined groups arrived: the notice dots are refreshed. */
class GroupTableSuccessListener implements Response.Listener<GroupTableModel> {

    private final MainActivity activity;

    GroupTableSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GroupTableModel response) {
        if (response != null && response.getCode() == 0) {
            activity.refreshNotifications();
        }
    }
}
