package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Bottom confirm: sends the checked picture, or makes it the new icon.
 */
class PhonePictureConfirmClickListener implements View.OnClickListener {

	private final ShowPhonePictureActivity activity;

	PhonePictureConfirmClickListener(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedIndex < 0) {
			return;
		}
		if (activity.getIntent().getStringExtra("change_icon") != null) {
			ShowPhonePictureActivity.startChangeIconTask(activity);
		} else {
			ShowPhonePictureActivity.startSendPictureTask(activity);
		}
	}
}
