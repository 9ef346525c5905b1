package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the session's status could not be fetched; asked again after five seconds (retry
 * state 2, timer 9).
 */
final class UserStatusErrorListener implements Response.ErrorListener {

    private final MQTTService service;

    UserStatusErrorListener(MQTTService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service getUserStatus failed: " + error);
        service.retryState = 2;
        service.handler.sendEmptyMessageDelayed(9, 5000L);
    }
}
