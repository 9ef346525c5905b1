package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

import com.pridania.secretchat.R;

/**
 * The picture's check box checks or unchecks the picture shown; the original-size box shows the
 * size of the checked pictures when it is on. The send count follows both.
 */
class SendImageDetailCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final SendImageDetailActivity activity;

	SendImageDetailCheckListener(SendImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == activity.selectAllCheckBox) {
			int current = activity.viewPager.getCurrentItem();
			if (current >= 0 && current < activity.pictures.size()) {
				activity.pictures.get(current).setCheck(isChecked);
			}
			activity.topBar.setRightText(activity.getCheckedCountText());
		}
		boolean origin = activity.originCheckBox.isChecked();
		activity.originCheckBox.setText(activity.getString(R.string.photo_select_origin)
				+ (origin ? activity.getSelectedSizeText() : ""));
	}
}
