package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security fifth row: opens the safe login password screen.
 */
class SecurityFifthRowClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecurityFifthRowClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, StartSafePasswordActivity.class);
		activity.startActivity(intent);
	}
}
