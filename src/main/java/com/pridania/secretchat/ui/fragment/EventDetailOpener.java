package com.pridania.secretchat.ui.fragment;

import android.content.Intent;

import com.pridania.secretchat.replace.activity.EventNewDetailActivity;
import com.pridania.secretchat.service.model.EventModel;

/**
 * Opens an event's details from the event centre.
 */
final class EventDetailOpener {

	private EventDetailOpener() {
	}

	static void open(EventCenterFragment fragment, EventModel event) {
		Intent intent = new Intent(fragment.context, EventNewDetailActivity.class);
		intent.putExtra("event_id", event.getEvent_id());
		fragment.startActivity(intent);
	}
}
