package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** "Log in by phone": the phone login opens in place of the login by id. */
class LoginByIdTipClickListener implements View.OnClickListener {

	private final LoginNewByIdActivity activity;

	LoginByIdTipClickListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginNewActivity.class));
		activity.finish();
	}
}
