package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: tells the server that message msgId was received and stored, POSTed as command=messageReceived.
 */
final class MessageDetailRequest extends GsonRequest<Model> {

    private final MQTTService service;
    private final String msgId;

    MessageDetailRequest(MQTTService service, String url, Class<Model> clazz,
            Response.Listener<Model> listener, Response.ErrorListener errorListener, String msgId) {
        super(url, clazz, listener, errorListener);
        this.service = service;
        this.msgId = msgId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "messageReceived");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        params.put("msgId", msgId);
        return params;
    }
}
