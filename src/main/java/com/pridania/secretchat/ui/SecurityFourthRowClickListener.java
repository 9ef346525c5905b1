package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security fourth row: opens the security questions (mode 1, change).
 */
class SecurityFourthRowClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecurityFourthRowClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetSecurityQuestionActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
