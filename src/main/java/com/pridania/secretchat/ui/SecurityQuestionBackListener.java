package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The security question screen's back arrow, as the back key: from the main screen it just
 * closes, otherwise it returns to account security.
 */
class SecurityQuestionBackListener implements View.OnClickListener {

	private final SetSecurityQuestionActivity activity;

	SecurityQuestionBackListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.fromMainActivity) {
			Intent intent = new Intent(activity, AccountSecurityActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
