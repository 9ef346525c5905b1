package com.pridania.secretchat.replace.activity;

import android.content.Intent;

import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.ui.adapter.EventPersonAdapter;

/** DynamicEventPersonActivity: an event opens its detail (extra "event_id"). */
class EventItemCallback implements EventPersonAdapter.Callback {

	private final DynamicEventPersonActivity activity;

	EventItemCallback(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEventClick(EventModel event, int position) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.pridania.secretchat.ui.EventDetailActivity");
		intent.putExtra("event_id", event.getEvent_id());
		activity.startActivity(intent);
	}
}
