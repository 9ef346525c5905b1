package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The gallery of all pictures: the original box's state is the sending mode. */
class CheckAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final SelectShowPictureActivity activity;

	CheckAllCheckedListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mode = isChecked ? 1 : 0;
	}
}
