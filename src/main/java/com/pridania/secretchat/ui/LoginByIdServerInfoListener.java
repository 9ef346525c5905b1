package com.pridania.secretchat.ui;

import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.model.MQTTServerInfoModel;

/** The MQTT server is known after the login by id: the push service starts for the account. */
class LoginByIdServerInfoListener implements Response.Listener<MQTTServerInfoModel> {

    private final LoginNewByIdActivity activity;
    private final RequestQueue queue;

    LoginByIdServerInfoListener(LoginNewByIdActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onResponse(MQTTServerInfoModel response) {
        if (response != null && response.getCode() == 0) {
            activity.startService(new Intent(activity, MQTTService.class));
        }
    }
}
