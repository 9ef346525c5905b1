package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureChannel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: the secure channels (the account's friends) after a friend request was accepted, POSTed as command=getNewSecureChannel.
 */
final class SecureChannelRequest extends GsonRequest<SecureChannel> {

    private final MQTTService service;

    SecureChannelRequest(MQTTService service, String url, Class<SecureChannel> clazz,
            Response.Listener<SecureChannel> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.service = service;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getNewSecureChannel");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        return params;
    }
}
