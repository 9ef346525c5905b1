package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the channel keys could not be fetched; the next channel push asks again.
 */
final class ChangeKeysErrorListener implements Response.ErrorListener {

    private final MQTTService service;
    private final RequestQueue queue;

    ChangeKeysErrorListener(MQTTService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service ChangeKeysErrorListener: " + error);
    }
}
