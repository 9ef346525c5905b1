package com.pridania.secretchat.ui;

import android.widget.CheckBox;

import com.pridania.secretchat.ui.adapter.PhonePictureGridAdapter;

/**
 * One picture at a time: checking a picture unchecks the one before.
 */
class PhonePictureCheckListener implements PhonePictureGridAdapter.OnPictureCheckListener {

	private final ShowPhonePictureActivity activity;

	PhonePictureCheckListener(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureCheck(int position, CheckBox box, boolean checked) {
		if (checked) {
			if (activity.selectedBox != null && activity.selectedBox != box) {
				activity.selectedBox.setChecked(false);
			}
			activity.selectedBox = box;
			activity.selectedIndex = position;
		} else if (activity.selectedIndex == position) {
			activity.selectedBox = null;
			activity.selectedIndex = -1;
		}
		activity.topBar.setRightTextEnable(activity.selectedIndex >= 0);
	}
}
