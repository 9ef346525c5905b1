package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The picture picker's origin box: the label shows the chosen pictures' size while it is checked. */
class SendExpOriginCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final SendExpSelectPicActivity activity;

	SendExpOriginCheckListener(SendExpSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateOriginCheck();
	}
}
