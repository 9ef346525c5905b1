package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the server recorded that the message arrived.
 */
final class MessageDetailListener implements Response.Listener<Model> {

    private final MQTTService service;

    MessageDetailListener(MQTTService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Model response) {
        LogUtil.debug("mqtt==service messageReceived: " + (response == null ? null : response.getCode()));
    }
}
