package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The notification row opens the message notification settings.
 */
class SettingNotificationClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingNotificationClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MessageInformActivity.class));
	}
}
