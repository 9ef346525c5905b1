package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Retry goes back to the sign-in screen.
 */
class SigninResultRetryClickListener implements View.OnClickListener {

	private final SigninResultActivity activity;

	SigninResultRetryClickListener(SigninResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
