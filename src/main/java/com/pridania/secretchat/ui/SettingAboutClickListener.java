package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The about row opens the about screen.
 */
class SettingAboutClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingAboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutMeTalkActivity.class));
	}
}
