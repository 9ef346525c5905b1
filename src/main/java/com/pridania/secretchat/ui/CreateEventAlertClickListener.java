package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The reminder row: the reminder screen opens at the choice made so far and the event's start. */
class CreateEventAlertClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventAlertClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AlertActivity.class);
		intent.putExtra("position", String.valueOf(activity.alertIndex));
		intent.putExtra("type", "0");
		intent.putExtra("event_id", activity.eventId);
		intent.putExtra("starttime", activity.startMillis);
		activity.startActivityForResult(intent, 3);
	}
}
