package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The reminder time (seconds before the start, -1 none) of the event: command=updateEventAlertTime. */
class EventChangeRequest<T> extends GsonRequest<T> {

    private final EventNewDetailActivity activity;
    private final String value;

    EventChangeRequest(EventNewDetailActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String value) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.value = value;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "updateEventAlertTime");
        params.put("userId", activity.clientId);
        params.put("eventId", activity.eventId);
        params.put("alertTime", value);
        return params;
    }
}
