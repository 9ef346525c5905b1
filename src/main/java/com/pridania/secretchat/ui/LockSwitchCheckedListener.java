package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * The lock switch. Changes made by onResume are ignored; a tap that turns it on opens the screen
 * to enter a new lock password (type 1), a tap that turns it off asks first in the dialog.
 */
class LockSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final PasswordLockActivity activity;

	LockSwitchCheckedListener(PasswordLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!activity.suppressListener) {
			return;
		}
		if (isChecked) {
			Intent intent = new Intent(activity, PasswordProtectedActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
		} else {
			activity.dialog.showTip(activity.getString(com.pridania.secretchat.R.string.password_lock),
					activity.getString(com.pridania.secretchat.R.string.disable_password_lock), true, true);
		}
	}
}
