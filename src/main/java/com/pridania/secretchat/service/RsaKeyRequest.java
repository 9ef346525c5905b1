package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: uploads the device's new RSA public key, POSTed as command=uploadDeviceKey; the reply gives the key version.
 */
final class RsaKeyRequest extends GsonRequest<RsaKeyModel> {

    private final MQTTService service;
    private final String devicePublicKeys;

    RsaKeyRequest(MQTTService service, String url, Class<RsaKeyModel> clazz,
            Response.Listener<RsaKeyModel> listener, Response.ErrorListener errorListener, String devicePublicKeys) {
        super(url, clazz, listener, errorListener);
        this.service = service;
        this.devicePublicKeys = devicePublicKeys;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "uploadDeviceKey");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        params.put("devicePublicKeys", devicePublicKeys);
        return params;
    }
}
