package com.pridania.secretchat.ui;

import android.view.View;

/** Asks for a new code once the resend wait is over, and starts the wait again. */
class LoginGetCodeResendClickListener implements View.OnClickListener {

	private final LoginGetCodeActivity activity;

	LoginGetCodeResendClickListener(LoginGetCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.countdownSeconds > 0) {
			return;
		}
		activity.countdownSeconds = 120;
		activity.requestAuthCode();
	}
}
