package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.CheckMsgReceive;

/** MainActivity: the receipt was taken; the unread count is read again. */
class CheckMsgSuccessListener implements Response.Listener<CheckMsgReceive> {

    private final MainActivity activity;

    CheckMsgSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CheckMsgReceive response) {
        if (response != null && response.getCode() == 0) {
            activity.fetchUnreadCount();
        }
    }
}
