package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * EventDetailActivity: a change of the event by the account, POSTed as command (deleteEvent: the
 * creator removes it; cancelFocus: the account stops following it).
 */
final class EventDataRequest extends GsonRequest<Model> {

	private final EventDetailActivity activity;
	private final String eventId;
	private final String command;

	EventDataRequest(EventDetailActivity activity, String url, Class<Model> clazz, Response.Listener<Model> listener,
			Response.ErrorListener errorListener, String eventId, String command) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.eventId = eventId;
		this.command = command;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", command);
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("eventId", eventId);
		return params;
	}
}
