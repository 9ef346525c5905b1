package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Checks the code sent to the account's login phone before it is changed, command=checkLoginPhoneCode. */
class PairActionRequest<T> extends GsonRequest<T> {

    private final SafeMsgVertifyActivity activity;
    private final String tel;
    private final String code;
    PairActionRequest(SafeMsgVertifyActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String tel, String code) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.tel = tel;
        this.code = code;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "checkLoginPhoneCode");
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        params.put("tel", tel == null ? "" : tel);
        params.put("code", code == null ? "" : code);
        return params;
    }
}
