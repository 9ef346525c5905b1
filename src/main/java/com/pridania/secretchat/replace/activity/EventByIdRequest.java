package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.pridania.secretchat.service.request.AccountUtil;

import netlib.net.GsonRequest;

/** One event by id: command=getEventDetail. */
class EventByIdRequest<T> extends GsonRequest<T> {

    private final EventNewDetailActivity activity;
    private final String eventId;

    EventByIdRequest(EventNewDetailActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String eventId) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getEventDetail");
        params.put("userId", activity.clientId);
        params.put("eventId", eventId);
        params.put("token", AccountUtil.getToken(activity));
        return params;
    }
}
