package com.pridania.secretchat.ui;

import android.view.View;

/** The end row: the picker opens an hour after the start. */
class CreateEventEndTimeClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventEndTimeClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker(1, null, false);
	}
}
