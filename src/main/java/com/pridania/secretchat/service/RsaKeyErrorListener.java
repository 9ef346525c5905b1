package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the public key could not be uploaded; the key pair stays stored and the next key change uploads one again.
 */
final class RsaKeyErrorListener implements Response.ErrorListener {

    private final MQTTService service;
    private final String publicKey;
    private final RequestQueue queue;

    RsaKeyErrorListener(MQTTService service, String publicKey, RequestQueue queue) {
        this.service = service;
        this.publicKey = publicKey;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service RsaKeyErrorListener: " + error);
    }
}
