package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The publish button: a new event is made on the create screen. */
class PublishButtonClickListener implements View.OnClickListener {

	private final EventPublishList activity;

	PublishButtonClickListener(EventPublishList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CreateEvent.class));
	}
}
