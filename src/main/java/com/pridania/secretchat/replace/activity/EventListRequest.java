package com.pridania.secretchat.replace.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * A page of the account's events (command=getMyEvents): pageSize of them from timeStamp, pastFuture
 * 1 those starting before it, 0 those starting after it.
 */
class EventListRequest<T> extends GsonRequest<T> {

	private final EventCenterActionView view;
	private final int pageSize;
	private final String timeStamp;
	private final int pastFuture;

	EventListRequest(EventCenterActionView view, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, int pageSize, String timeStamp, int pastFuture) {
		super(url, clazz, listener, errorListener);
		this.view = view;
		this.pageSize = pageSize;
		this.timeStamp = timeStamp;
		this.pastFuture = pastFuture;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getMyEvents");
		params.put("userId", view.userId);
		params.put("pageSize", String.valueOf(pageSize));
		params.put("startTime", timeStamp);
		params.put("direction", String.valueOf(pastFuture));
		return params;
	}
}
