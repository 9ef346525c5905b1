package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The second login's button: an empty password or captcha box shakes; otherwise the login is sent.
 */
class LoginClickListener implements View.OnClickListener {

	private final SecondLoginNewActivity activity;

	LoginClickListener(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.passwordInput.getText().toString().trim().length() == 0) {
			activity.passwordInput.startAnimation(activity.shakeAnimation);
			return;
		}
		if (activity.authCodeInput.getText().toString().trim().length() == 0) {
			activity.authCodeInput.startAnimation(activity.shakeAnimation);
			return;
		}
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		activity.doLogin();
	}
}
