package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Stops following the event: command=cancelFocus. */
class CancelFocusRequest<T> extends GsonRequest<T> {

    private final EventNewDetailActivity activity;

    CancelFocusRequest(EventNewDetailActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "cancelFocus");
        params.put("userId", activity.clientId);
        params.put("eventId", activity.eventId);
        return params;
    }
}
