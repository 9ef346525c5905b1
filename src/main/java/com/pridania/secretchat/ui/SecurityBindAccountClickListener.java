package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security bound-account row: opens the security phone screen.
 */
class SecurityBindAccountClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecurityBindAccountClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChangeSecurityPhoneActivity.class);
		activity.startActivity(intent);
	}
}
