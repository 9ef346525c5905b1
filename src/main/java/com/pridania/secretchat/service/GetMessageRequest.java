package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetMessageModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: one pushed message by id, POSTed as command=getMessage.
 */
final class GetMessageRequest extends GsonRequest<GetMessageModel> {

    private final MQTTService service;
    private final String msgId;

    GetMessageRequest(MQTTService service, String url, Class<GetMessageModel> clazz,
            Response.Listener<GetMessageModel> listener, Response.ErrorListener errorListener, String msgId) {
        super(url, clazz, listener, errorListener);
        this.service = service;
        this.msgId = msgId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getMessage");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        params.put("msgId", msgId);
        return params;
    }
}
