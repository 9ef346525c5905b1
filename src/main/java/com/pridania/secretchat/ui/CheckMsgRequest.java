package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** MainActivity: reports that a pushed message arrived, command=checkMsgReceive. */
class CheckMsgRequest<T> extends GsonRequest<T> {

    private final MainActivity activity;
    private final String content;

    CheckMsgRequest(MainActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String content) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.content = content;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "checkMsgReceive");
        params.put("userId", activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        params.put("content", String.valueOf(content));
        return params;
    }
}
