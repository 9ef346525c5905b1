package com.pridania.secretchat.ui;

import android.widget.TextView;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventItem;

/** EventReturnBackActivity: the event's title goes on its row (if the row still shows that event). */
class EventItemListener implements Response.Listener<EventItem> {

	private final EventReturnBackActivity activity;
	private final String eventId;
	private final TextView textView;

	EventItemListener(EventReturnBackActivity activity, String eventId, TextView textView) {
		this.activity = activity;
		this.eventId = eventId;
		this.textView = textView;
	}

	@Override
	public void onResponse(EventItem response) {
		if (response == null || !response.isSuccessful() || response.getData() == null) {
			return;
		}
		if (eventId.equals(textView.getTag())) {
			textView.setText(response.getData().getTitle());
		}
		if (eventId.equals(activity.eventId)) {
			activity.eventTitle = response.getData().getTitle();
		}
	}
}
