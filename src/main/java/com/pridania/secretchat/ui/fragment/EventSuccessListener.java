package com.pridania.secretchat.ui.fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventALL;

/**
 * A page of events came: "refresh" puts it before the shown ones, "more" after; then they are
 * stored and shown, and the next request may go.
 */
class EventSuccessListener implements Response.Listener<EventALL> {

	final EventCenterFragment fragment;
	final String mode;
	final RequestQueue queue;

	EventSuccessListener(EventCenterFragment fragment, String mode, RequestQueue queue) {
		this.fragment = fragment;
		this.mode = mode;
		this.queue = queue;
	}

	@Override
	public void onResponse(EventALL response) {
		EventCenterFragment.markIdle(fragment);
		EventCenterFragment.onLoadFinished(fragment, "refresh".equals(mode) ? 0 : 1);
		if (response == null || response.getData() == null) {
			return;
		}
		if ("refresh".equals(mode)) {
			fragment.recentEvents.addAll(0, response.getData());
		} else {
			fragment.recentEvents.addAll(response.getData());
		}
		EventCenterFragment.syncEvents(fragment);
	}
}
