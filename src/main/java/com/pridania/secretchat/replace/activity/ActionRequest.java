package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Checks the code sent to the security phone, command=checkSecurityCode. */
class ActionRequest<T> extends GsonRequest<T> {

    private final SafeMsgVertifyActivity activity;
    private final String code;
    ActionRequest(SafeMsgVertifyActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String code) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "checkSecurityCode");
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        params.put("tel", activity.tel == null ? "" : activity.tel);
        params.put("code", code == null ? "" : code);
        return params;
    }
}
