package com.pridania.secretchat.ui;

import android.view.View;

/** SendTextPicActivity: a tap in the text field closes the expression panel for the keyboard. */
class SendTextClickListener implements View.OnClickListener {

	private final SendTextPicActivity activity;

	SendTextClickListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.expressionBar.hideExpressionPanel();
	}
}
