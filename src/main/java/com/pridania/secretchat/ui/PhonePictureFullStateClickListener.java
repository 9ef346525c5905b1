package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The "full image" box: its checked state is read when the pictures are sent.
 */
class PhonePictureFullStateClickListener implements View.OnClickListener {

	private final ShowPhonePictureActivity activity;

	PhonePictureFullStateClickListener(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Checking the full image with nothing selected selects nothing; the state is kept by the box.
		activity.topBar.setRightTextEnable(activity.selectedIndex >= 0);
	}
}
