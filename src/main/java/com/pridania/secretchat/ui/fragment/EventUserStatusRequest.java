package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Sets the account's answer to an event (status "1" joins, "2" declines), POSTed as
 * command=updateEventUserStatus.
 */
final class EventUserStatusRequest extends GsonRequest<Model> {

	private final EventCenterFragment fragment;
	private final EventModel event;
	private final String status;

	EventUserStatusRequest(EventCenterFragment fragment, String url, Class<Model> clazz,
			Response.Listener<Model> listener, Response.ErrorListener errorListener, EventModel event,
			String status) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
		this.event = event;
		this.status = status;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "updateEventUserStatus");
		params.put("userId", fragment.userId);
		params.put("eventId", event.getEvent_id());
		params.put("status", status);
		return params;
	}
}
