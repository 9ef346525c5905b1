package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the main screen and closes this one (the completion button of the last login step; skip
 * on the password screen, without a backup).
 */
class LoginFinishCompleteClickListener implements View.OnClickListener {

	private final Activity activity;

	LoginFinishCompleteClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
