package com.pridania.secretchat.service;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the pushed message could not be fetched. When the network failed (no connection,
 * timeout) it is asked for again after five seconds; any other failure drops it.
 */
final class GetMessageErrorListener implements Response.ErrorListener {

    private final MQTTService service;
    private final RequestQueue queue;
    private final String msgId;

    GetMessageErrorListener(MQTTService service, RequestQueue queue, String msgId) {
        this.service = service;
        this.queue = queue;
        this.msgId = msgId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service getMessage " + msgId + " failed: " + error);
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            service.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.requestGetMessage(msgId);
                }
            }, 5000L);
        }
    }
}
