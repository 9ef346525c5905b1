package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security password row: verifies the lock password when one is set (type 0), otherwise asks for a new one (type 1).
 */
class SecurityThirdRowClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecurityThirdRowClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PasswordProtectedActivity.class);
		intent.putExtra("type", activity.hasPassword ? 0 : 1);
		activity.startActivity(intent);
	}
}
