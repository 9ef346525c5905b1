package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.StatusModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.util.PhoneUtil;

/**
 * MQTTService: whether this device's session is still the account's, POSTed as command=getUserStatus with the device id.
 */
final class UserStatusRequest extends GsonRequest<StatusModel> {

    private final MQTTService service;

    UserStatusRequest(MQTTService service, String url, Class<StatusModel> clazz,
            Response.Listener<StatusModel> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.service = service;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getUserStatus");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        params.put("deviceId", PhoneUtil.getIMEI(service));
        return params;
    }
}
