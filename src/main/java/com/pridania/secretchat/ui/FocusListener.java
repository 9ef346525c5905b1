package com.pridania.secretchat.ui;

import android.view.View;

/** SendExpActivity: the text field taking the focus closes the expression panel for the keyboard. */
class FocusListener implements View.OnFocusChangeListener {

	private final SendExpActivity activity;

	FocusListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.bottomBar.hideExpressionPanel();
		}
	}
}
