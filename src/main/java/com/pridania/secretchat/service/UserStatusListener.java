package com.pridania.secretchat.service;

import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.LastLoginDeviceModel;
import com.pridania.secretchat.service.model.StatusModel;
import com.pridania.secretchat.service.util.MessageUtil;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: status 0, this device's session still holds: connects to the broker. Any other
 * status, the account was signed in on another device (the last login device): the service marks
 * itself kicked out and broadcasts push type 10, which signs the app out and stops reconnecting.
 */
final class UserStatusListener implements Response.Listener<StatusModel> {

    private final MQTTService service;
    private final LastLoginDeviceModel device;
    private final RequestQueue queue;

    UserStatusListener(MQTTService service, LastLoginDeviceModel device, RequestQueue queue) {
        this.service = service;
        this.device = device;
        this.queue = queue;
    }

    @Override
    public void onResponse(StatusModel response) {
        if (response == null || !response.isSuccessful()) {
            LogUtil.debug("mqtt==service getUserStatus refused: " + (response == null ? null : response.getMsg()));
            return;
        }
        if (response.getStatus() == 0) {
            service.startConnect();
            return;
        }
        String deviceName = device == null ? null : device.getLastLoginDeviceName();
        String message = "{\"type\":\"system\",\"deviceId\":\"" + response.getDeviceId() + "\",\"deviceName\":\""
                + (deviceName == null ? "" : deviceName) + "\"}";
        AppState.kickedOut = true;
        MessageUtil.setKicked(service.getApplicationContext(), true, message);
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("msg", message);
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 10);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
