package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The change-password row: the old lock password is verified first (type 0).
 */
class ChangePasswordClickListener implements View.OnClickListener {

	private final PasswordLockActivity activity;

	ChangePasswordClickListener(PasswordLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PasswordProtectedActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
