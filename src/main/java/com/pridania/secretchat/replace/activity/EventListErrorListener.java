package com.pridania.secretchat.replace.activity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The page could not be fetched: the next request is allowed again and the pull ends. */
class EventListErrorListener implements Response.ErrorListener {

	private final EventCenterActionView view;
	private final String from;
	private final RequestQueue queue;

	EventListErrorListener(EventCenterActionView view, String from, RequestQueue queue) {
		this.view = view;
		this.from = from;
		this.queue = queue;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		EventCenterActionView.markHasMore(view);
		EventCenterActionView.notifyRefreshFinished(view, "refresh".equals(from) ? 0 : 1);
	}
}
