package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** MainActivity: one page of the events list, command=getEvents. */
class EventRequest<T> extends GsonRequest<T> {

    private final MainActivity activity;
    private final int page;
    private final String content;
    private final int type;

    EventRequest(MainActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, int page, String content, int type) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.page = page;
        this.content = content;
        this.type = type;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getEvents");
        params.put("userId", activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        params.put("page", String.valueOf(page));
        params.put("content", String.valueOf(content));
        params.put("type", String.valueOf(type));
        return params;
    }
}
