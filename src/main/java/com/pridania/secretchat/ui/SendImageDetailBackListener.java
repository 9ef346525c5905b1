package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Back hands the (changed) choice back to the picture grid without sending.
 */
class SendImageDetailBackListener implements View.OnClickListener {

	private final SendImageDetailActivity activity;

	SendImageDetailBackListener(SendImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
