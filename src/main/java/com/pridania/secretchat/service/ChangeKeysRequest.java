package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureMessage;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: the keys of the secure channel after the server changed them, POSTed as command=getChannelKeys.
 */
final class ChangeKeysRequest extends GsonRequest<SecureMessage> {

    private final MQTTService service;

    ChangeKeysRequest(MQTTService service, String url, Class<SecureMessage> clazz,
            Response.Listener<SecureMessage> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.service = service;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getChannelKeys");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        return params;
    }
}
