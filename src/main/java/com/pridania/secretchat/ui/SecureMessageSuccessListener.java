package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureMessage;

/** MainActivity: the secure messages arrived; the unread count is read again. */
class SecureMessageSuccessListener implements Response.Listener<SecureMessage> {

    private final MainActivity activity;

    SecureMessageSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SecureMessage response) {
        if (response != null && response.getCode() == 0) {
            activity.fetchUnreadCount();
        }
    }
}
