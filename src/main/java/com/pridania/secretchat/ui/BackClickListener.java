package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

/** A back, close or cancel button closes the screen it is on (document, file store, preview, group or person details, and others). */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
