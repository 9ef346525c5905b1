package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.ui.view.EventOwnerPopup;

/** EventDetailActivity's owner menu: edit opens the event in CreateEvent (type "2"); delete removes it on the server. */
class OwnerPopupListener implements EventOwnerPopup.OnOwnerActionListener {

	private final EventDetailActivity activity;

	OwnerPopupListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEdit(EventModel event) {
		Intent intent = new Intent(activity, CreateEvent.class);
		intent.putExtra("event_id", event.getEvent_id());
		intent.putExtra("type", "2");
		activity.startActivity(intent);
	}

	@Override
	public void onDelete(EventModel event) {
		activity.postEventData("deleteEvent", event.getEvent_id());
	}
}
