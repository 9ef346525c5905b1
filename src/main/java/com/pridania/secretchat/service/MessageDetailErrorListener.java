package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the server was not told that the message arrived; it stays unconfirmed there.
 */
final class MessageDetailErrorListener implements Response.ErrorListener {

    private final MQTTService service;
    private final String msgId;

    MessageDetailErrorListener(MQTTService service, String msgId) {
        this.service = service;
        this.msgId = msgId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service MessageDetailErrorListener: " + error);
    }
}
