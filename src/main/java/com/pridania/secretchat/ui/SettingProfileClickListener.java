package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The profile row opens the profile settings.
 */
class SettingProfileClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingProfileClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PersonCenterSetActivity.class));
	}
}
