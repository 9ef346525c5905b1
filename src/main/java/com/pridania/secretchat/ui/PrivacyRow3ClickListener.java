package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The third privacy row: the moment tags.
 */
class PrivacyRow3ClickListener implements View.OnClickListener {

	private final PrivacySettingsActivity activity;

	PrivacyRow3ClickListener(PrivacySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetTagActivity.class);
		activity.startActivity(intent);
	}
}
