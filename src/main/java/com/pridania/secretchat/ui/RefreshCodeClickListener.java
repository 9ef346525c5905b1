package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The second login's captcha picture: a tap asks for a new captcha unless one is on its way.
 */
class RefreshCodeClickListener implements View.OnClickListener {

	private final SecondLoginNewActivity activity;

	RefreshCodeClickListener(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.canResend) {
			activity.requestAuthCode();
		}
	}
}
