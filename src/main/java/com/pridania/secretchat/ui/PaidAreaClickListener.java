package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The private mode row opens private mode.
 */
class PaidAreaClickListener implements View.OnClickListener {

	private final PrivacySettingsActivity activity;

	PaidAreaClickListener(PrivacySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PrivateActivity.class);
		activity.startActivity(intent);
	}
}
