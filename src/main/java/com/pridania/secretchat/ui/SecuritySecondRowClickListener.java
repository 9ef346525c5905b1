package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security second row: opens the change-password screen.
 */
class SecuritySecondRowClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecuritySecondRowClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChangepwdActivity.class);
		activity.startActivity(intent);
	}
}
