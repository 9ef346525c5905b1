package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the last login device could not be fetched; asked again after five seconds (retry
 * state 3, timer 9).
 */
final class LastLoginDeviceErrorListener implements Response.ErrorListener {

    private final MQTTService service;

    LastLoginDeviceErrorListener(MQTTService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service getLastLoginDevice failed: " + error);
        service.retryState = 3;
        service.handler.sendEmptyMessageDelayed(9, 5000L);
    }
}
