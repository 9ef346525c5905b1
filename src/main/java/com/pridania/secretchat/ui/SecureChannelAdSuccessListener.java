package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureChannelAdModel;

/** MainActivity: the channel adverts arrived: the notice dots are refreshed. */
class SecureChannelAdSuccessListener implements Response.Listener<SecureChannelAdModel> {

    private final MainActivity activity;

    SecureChannelAdSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SecureChannelAdModel response) {
        if (response != null && response.getCode() == 0) {
            activity.refreshNotifications();
        }
    }
}
