package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The friend settings' "friend's dynamics" switch: the server is asked to flip dynamicFriend (request 11). */
class DynamicFriendSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final FriendDataSetActivity activity;

	DynamicFriendSwitchListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!activity.initialized) {
			return;
		}
		activity.setDynamicType(11);
	}
}
