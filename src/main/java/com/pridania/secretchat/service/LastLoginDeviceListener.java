package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.LastLoginDeviceModel;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: keeps the last login device and goes on to ask whether this device's session still
 * holds (retry state 2), which connects to the broker when it does.
 */
final class LastLoginDeviceListener implements Response.Listener<LastLoginDeviceModel> {

    private final MQTTService service;
    private final RequestQueue queue;

    LastLoginDeviceListener(MQTTService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onResponse(LastLoginDeviceModel response) {
        if (response == null || !response.isSuccessful()) {
            LogUtil.debug("mqtt==service getLastLoginDevice refused: " + (response == null ? null : response.getMsg()));
            return;
        }
        service.lastLoginDevice = response;
        MQTTService.retryRequest(service, 2);
    }
}
