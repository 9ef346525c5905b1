package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the secure channels could not be fetched; the next accepted request asks again.
 */
final class SecureChannelErrorListener implements Response.ErrorListener {

    private final MQTTService service;
    private final RequestQueue queue;

    SecureChannelErrorListener(MQTTService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service getNewSecureChannel failed: " + error);
        service.secureChannelPending = true;
    }
}
