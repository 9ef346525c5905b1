package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * EventHeadActivity: the account's answer to an event (status "1" joins, "2" declines), POSTed as
 * command=updateEventUserStatus.
 */
final class EventHeadRequest extends GsonRequest<Model> {

	private final EventHeadActivity activity;
	private final EventModel event;
	private final String status;

	EventHeadRequest(EventHeadActivity activity, String url, Class<Model> clazz, Response.Listener<Model> listener,
			Response.ErrorListener errorListener, EventModel event, String status) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.event = event;
		this.status = status;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "updateEventUserStatus");
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("eventId", event.getEvent_id());
		params.put("status", status);
		return params;
	}
}
