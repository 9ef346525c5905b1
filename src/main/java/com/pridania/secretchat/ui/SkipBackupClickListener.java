package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * Skip: no backup; goes on to the main screen.
 */
class SkipBackupClickListener implements View.OnClickListener {

	private final SetPasswordActivity activity;

	SkipBackupClickListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
