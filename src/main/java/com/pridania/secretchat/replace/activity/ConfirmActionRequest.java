package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Sends a new code to the phone, command=getSecurityCode. */
class ConfirmActionRequest<T> extends GsonRequest<T> {

    private final SafeMsgVertifyActivity activity;
    private final String tel;
    ConfirmActionRequest(SafeMsgVertifyActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String tel) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.tel = tel;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getSecurityCode");
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        params.put("tel", tel == null ? "" : tel);
        return params;
    }
}
