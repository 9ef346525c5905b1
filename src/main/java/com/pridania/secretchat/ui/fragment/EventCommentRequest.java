package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventALL;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * A page of the account's events, POSTed as command=getMyEvents: pageSize of them from the start
 * time given, direction 0 the newer ones, 1 the older ones.
 */
final class EventCommentRequest extends GsonRequest<EventALL> {

	private final EventCenterFragment fragment;
	private final int pageSize;
	private final String startTime;
	private final int direction;

	EventCommentRequest(EventCenterFragment fragment, String url, Class<EventALL> clazz,
			Response.Listener<EventALL> listener, Response.ErrorListener errorListener, int pageSize,
			String startTime, int direction) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
		this.pageSize = pageSize;
		this.startTime = startTime;
		this.direction = direction;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getMyEvents");
		params.put("userId", fragment.userId);
		params.put("pageSize", String.valueOf(pageSize));
		params.put("startTime", startTime);
		params.put("direction", String.valueOf(direction));
		return params;
	}
}
