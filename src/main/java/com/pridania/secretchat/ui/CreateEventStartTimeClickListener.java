package com.pridania.secretchat.ui;

import android.view.View;

import java.util.Date;

/** The start row: the picker opens at the start chosen so far. */
class CreateEventStartTimeClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventStartTimeClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Date start = null;
		try {
			start = new Date(Long.parseLong(activity.startMillis));
		} catch (NumberFormatException e) {
			// no start yet: the picker opens at now
		}
		activity.showTimePicker(0, start, false);
	}
}
