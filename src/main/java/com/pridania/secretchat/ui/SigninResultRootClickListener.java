package com.pridania.secretchat.ui;

import android.view.View;

/**
 * A tap on the result: after a successful sign-up it logs in ("continue"); after a failure it goes
 * back to try again.
 */
class SigninResultRootClickListener implements View.OnClickListener {

	private final SigninResultActivity activity;

	SigninResultRootClickListener(SigninResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loginSuccess) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
			activity.requestAutoLogin();
		} else {
			activity.finish();
		}
	}
}
