package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Sets an event's reminder: posts command=modifyAlertTime with the event, the user and the seconds chosen. */
class AlertRequest<T> extends GsonRequest<T> {

    private final AlertActivity activity;

    AlertRequest(AlertActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "modifyAlertTime");
        params.put("eventId", activity.eventId);
        params.put("userId", activity.clientId);
        params.put("alertTime", activity.seconds);
        return params;
    }
}
