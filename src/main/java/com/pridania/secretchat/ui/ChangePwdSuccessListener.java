package com.pridania.secretchat.ui;

import android.view.View;

/**
 * After the password changed: logs out on the server and returns to the login screen.
 */
class ChangePwdSuccessListener implements View.OnClickListener {

	private final ChangepwdActivity activity;

	ChangePwdSuccessListener(ChangepwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.successDialog.dismiss();
		ChangepwdActivity.requestLogout(activity);
		activity.clearDate(0);
	}
}
