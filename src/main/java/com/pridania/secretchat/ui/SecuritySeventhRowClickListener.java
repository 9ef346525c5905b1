package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security seventh row: opens the wallet password screen.
 */
class SecuritySeventhRowClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecuritySeventhRowClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WalletSetPasswordActivity.class);
		activity.startActivity(intent);
	}
}
