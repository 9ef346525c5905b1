package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security row opens the password and security settings.
 */
class SettingSecurityClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingSecurityClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AccountSecurityActivity.class));
	}
}
