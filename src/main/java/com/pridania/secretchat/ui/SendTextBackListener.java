package com.pridania.secretchat.ui;

import android.view.View;

/** SendTextPicActivity's back key: asks first when text or pictures would be lost. */
class SendTextBackListener implements View.OnClickListener {

	private final SendTextPicActivity activity;

	SendTextBackListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}
}
