package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventUserState;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** EventDetailActivity: the people of the shown event with their answers, POSTed as command=getEventUsers. */
final class UserStateRequest extends GsonRequest<EventUserState> {

	private final EventDetailActivity activity;

	UserStateRequest(EventDetailActivity activity, String url, Class<EventUserState> clazz, Response.Listener<EventUserState> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getEventUsers");
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("eventId", activity.eventId);
		return params;
	}
}
