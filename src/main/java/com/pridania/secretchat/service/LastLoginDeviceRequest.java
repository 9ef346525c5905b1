package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.LastLoginDeviceModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: the device the account last logged in on, POSTed as command=getLastLoginDevice.
 */
final class LastLoginDeviceRequest extends GsonRequest<LastLoginDeviceModel> {

    private final MQTTService service;

    LastLoginDeviceRequest(MQTTService service, String url, Class<LastLoginDeviceModel> clazz,
            Response.Listener<LastLoginDeviceModel> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.service = service;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getLastLoginDevice");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        return params;
    }
}
