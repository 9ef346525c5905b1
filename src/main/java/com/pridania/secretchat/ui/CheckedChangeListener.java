package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The preview of the picked pictures: the original box's state is the sending mode. */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final SelectPreviewActivity activity;

	CheckedChangeListener(SelectPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mode = isChecked ? 1 : 0;
	}
}
