package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The time zone row: the zone screen opens at the zone chosen so far. */
class CreateEventTimeZoneClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventTimeZoneClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TimePartActivity.class);
		intent.putExtra("time", activity.timeZoneText.getText().toString());
		activity.startActivityForResult(intent, 2);
	}
}
