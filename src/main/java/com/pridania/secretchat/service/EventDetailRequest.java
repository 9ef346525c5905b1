package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * MQTTService: one event by id, POSTed as command=getEventDetail.
 */
final class EventDetailRequest extends GsonRequest<EventItem> {

    private final MQTTService service;
    private final String eventId;

    EventDetailRequest(MQTTService service, String url, Class<EventItem> clazz,
            Response.Listener<EventItem> listener, Response.ErrorListener errorListener, String eventId) {
        super(url, clazz, listener, errorListener);
        this.service = service;
        this.eventId = eventId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getEventDetail");
        params.put("userId", service.clientId);
        params.put("token", AccountUtil.getToken(service));
        params.put("eventId", eventId);
        return params;
    }
}
