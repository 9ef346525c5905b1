package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Top bar: left cancels, right sends the checked picture.
 */
class PhonePictureTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final ShowPhonePictureActivity activity;

	PhonePictureTopBarListener(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (activity.selectedIndex >= 0) {
			ShowPhonePictureActivity.startSendPictureTask(activity);
		}
	}
}
