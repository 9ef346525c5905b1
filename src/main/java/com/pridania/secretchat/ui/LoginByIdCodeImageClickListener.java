package com.pridania.secretchat.ui;

import android.view.View;

/** A tap on the captcha picture asks for a new one (not while one is on its way). */
class LoginByIdCodeImageClickListener implements View.OnClickListener {

	private final LoginNewByIdActivity activity;

	LoginByIdCodeImageClickListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.allowCodeRefresh) {
			activity.requestAutoLoginCode();
		}
	}
}
