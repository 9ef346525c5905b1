package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** A user's answer to the event (yes/no, sent as "1"/"2"): command=updateEventUserStatus. */
class UserStatusRequest<T> extends GsonRequest<T> {

    private final EventNewDetailActivity activity;
    private final String status;
    private final String userId;

    UserStatusRequest(EventNewDetailActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String status, String userId) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.status = status;
        this.userId = userId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "updateEventUserStatus");
        params.put("userId", activity.clientId);
        params.put("eventId", activity.eventId);
        params.put("status", "yes".equals(status) ? "1" : "2");
        params.put("userId", userId);
        return params;
    }
}
