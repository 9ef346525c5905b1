package com.pridania.secretchat.ui;

import android.view.View;

/** SendExpActivity: a tap in the text field closes the expression panel for the keyboard. */
class ClickListener implements View.OnClickListener {

	private final SendExpActivity activity;

	ClickListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bottomBar.hideExpressionPanel();
	}
}
