package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The friend settings' private switch: on moves the friend into the private friends, off back out. */
class PrivateFriendSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final FriendDataSetActivity activity;

	PrivateFriendSwitchListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!activity.initialized) {
			return;
		}
		activity.submitFriendRequest(isChecked ? "1" : "0");
	}
}
