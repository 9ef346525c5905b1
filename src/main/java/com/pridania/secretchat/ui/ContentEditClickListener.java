package com.pridania.secretchat.ui;

import android.view.View;

/** ShareDynamicActivity: a tap in the text field closes the expression panel for the keyboard. */
class ContentEditClickListener implements View.OnClickListener {

	private final ShareDynamicActivity activity;

	ContentEditClickListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendExpButton.hideExpressionPanel();
	}
}
