package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The friend settings' "my dynamics" switch: the server is asked to flip dynamicMy (request 18). */
class DynamicMySwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final FriendDataSetActivity activity;

	DynamicMySwitchListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!activity.initialized) {
			return;
		}
		activity.setDynamicType(18);
	}
}
