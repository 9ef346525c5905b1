package com.pridania.secretchat.ui;

import android.view.View;

/** SendTextPicActivity: while the text field has the focus the expression panel stays closed. */
class SendTextFocusListener implements View.OnFocusChangeListener {

	private final SendTextPicActivity activity;

	SendTextFocusListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.expressionBar.hideExpressionPanel();
		}
	}
}
