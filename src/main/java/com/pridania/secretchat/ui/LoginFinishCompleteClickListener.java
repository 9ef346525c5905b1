package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The completion button of the last login step: opens the main screen and closes this one.
 */
class LoginFinishCompleteClickListener implements View.OnClickListener {

	private final LoginFinishActivity activity;

	LoginFinishCompleteClickListener(LoginFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
