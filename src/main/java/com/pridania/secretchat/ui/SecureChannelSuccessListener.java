package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureChannel;

/** MainActivity: the secure channels arrived: the notice dots are refreshed. */
class SecureChannelSuccessListener implements Response.Listener<SecureChannel> {

    private final MainActivity activity;

    SecureChannelSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SecureChannel response) {
        if (response != null && (response.getCode() == 0 || response.getCode() == 200)) { // the server answers getNewSecureChannel with 200
            activity.refreshNotifications();
        }
    }
}
