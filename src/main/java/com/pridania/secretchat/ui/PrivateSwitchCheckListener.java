package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * The private mode switch: turning it on sets a private password (type 1), turning it off asks for the password (type 0).
 */
class PrivateSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivateActivity activity;

	PrivateSwitchCheckListener(PrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// onResume's own setChecked calls come before initialized is set and are ignored.
		if (!activity.initialized) {
			return;
		}
		Intent intent = new Intent(activity, PrivatePasswordActivity.class);
		intent.putExtra("type", isChecked ? 1 : 0);
		activity.startActivity(intent);
	}
}
