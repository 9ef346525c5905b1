package com.pridania.secretchat.replace.activity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventALL;
import com.pridania.secretchat.service.model.EventModel;

import java.util.ArrayList;

/**
 * A page of events came: a refresh ("refresh") puts them before those shown, a load more after
 * them; then the next request is allowed and the pull ends.
 */
class EventListSuccessListener implements Response.Listener<EventALL> {

	private final EventCenterActionView view;
	private final String from;
	private final RequestQueue queue;

	EventListSuccessListener(EventCenterActionView view, String from, RequestQueue queue) {
		this.view = view;
		this.from = from;
		this.queue = queue;
	}

	@Override
	public void onResponse(EventALL response) {
		if (response != null && response.getCode() == 0 && response.getData() != null) {
			if (view.events == null) {
				view.events = new ArrayList<EventModel>();
			}
			if ("refresh".equals(from)) {
				view.events.addAll(0, response.getData());
			} else {
				view.events.addAll(response.getData());
			}
		}
		EventCenterActionView.markHasMore(view);
		EventCenterActionView.notifyRefreshFinished(view, "refresh".equals(from) ? 0 : 1);
	}
}
