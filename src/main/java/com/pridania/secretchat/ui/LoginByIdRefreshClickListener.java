package com.pridania.secretchat.ui;

import android.view.View;

/** The refresh button turns while a new captcha is asked for (not while one is on its way). */
class LoginByIdRefreshClickListener implements View.OnClickListener {

	private final LoginNewByIdActivity activity;

	LoginByIdRefreshClickListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.allowCodeRefresh) {
			activity.refreshButton.startAnimation(activity.rotateAnimation);
			activity.requestAutoLoginCode();
		}
	}
}
