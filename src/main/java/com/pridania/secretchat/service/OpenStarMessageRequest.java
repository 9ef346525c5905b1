package com.pridania.secretchat.service;

import android.content.Context;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: asks the server to push again the messages not yet fetched, POSTed as command=getMessageAfterOpenStar.
 */
final class OpenStarMessageRequest extends GsonRequest<Model> {

    private final MQTTService service;

    OpenStarMessageRequest(MQTTService service, String url, Class<Model> clazz,
            Response.Listener<Model> listener, Response.ErrorListener errorListener, Context context) {
        super(url, clazz, listener, errorListener);
        this.service = service;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getMessageAfterOpenStar");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        return params;
    }
}
