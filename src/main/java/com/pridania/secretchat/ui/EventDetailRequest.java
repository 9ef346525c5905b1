package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** EventDetailActivity: the event by id, POSTed as command=getEventDetail. */
final class EventDetailRequest extends GsonRequest<EventItem> {

	private final EventDetailActivity activity;
	private final String eventId;

	EventDetailRequest(EventDetailActivity activity, String url, Class<EventItem> clazz, Response.Listener<EventItem> listener,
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
		params.put("token", AccountUtil.getToken(activity));
		params.put("eventId", eventId);
		return params;
	}
}
