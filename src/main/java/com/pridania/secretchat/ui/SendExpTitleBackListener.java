package com.pridania.secretchat.ui;

import android.view.View;

/** SendExpActivity: back on the title bar: asks to keep a draft when something was written, else closes. */
class SendExpTitleBackListener implements View.OnClickListener {

	private final SendExpActivity activity;

	SendExpTitleBackListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}
}
