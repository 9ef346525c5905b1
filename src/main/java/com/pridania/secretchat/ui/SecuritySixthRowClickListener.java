package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The account security sixth row: verifies the security questions (type 0) of the signed-in login name.
 */
class SecuritySixthRowClickListener implements View.OnClickListener {

	private final AccountSecurityActivity activity;

	SecuritySixthRowClickListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SecurityActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("loginName", activity.myInfoModel.getLoginName());
		activity.startActivity(intent);
	}
}
