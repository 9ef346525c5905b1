package com.pridania.secretchat.ui;

import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.model.MQTTServerInfoModel;

/**
 * The MQTT server is known: the push service starts for the account just logged in.
 */
class MqttServerSuccessListener implements Response.Listener<MQTTServerInfoModel> {

    private final SecondLoginNewActivity activity;
    private final RequestQueue queue;

    MqttServerSuccessListener(SecondLoginNewActivity activity, RequestQueue queue) {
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
