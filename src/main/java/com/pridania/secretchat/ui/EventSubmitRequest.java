package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** EventDetailActivity: the account's answer to the shown event (its my_state "yes" sends status "1", else "2"), POSTed as command=updateEventUserStatus. */
final class EventSubmitRequest extends GsonRequest<Model> {

	private final EventDetailActivity activity;

	EventSubmitRequest(EventDetailActivity activity, String url, Class<Model> clazz, Response.Listener<Model> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "updateEventUserStatus");
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("eventId", activity.eventId);
		params.put("status", activity.event != null && "yes".equals(activity.event.getMy_state()) ? "1" : "2");
		return params;
	}
}
