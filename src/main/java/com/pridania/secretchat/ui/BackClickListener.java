package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

/** Back on a screen (document, file store, preview, group or person details) closes it. */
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
