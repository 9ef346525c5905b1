package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The friend settings' blacklist switch, after the tap turned it: on puts the friend on the
 * blacklist, off takes them off.
 */
class BlacklistSwitchClickListener implements View.OnClickListener {

	private final FriendDataSetActivity activity;

	BlacklistSwitchClickListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.blacklistSwitch.isChecked()) {
			activity.addToBlacklist();
		} else {
			activity.removeFromBlacklist();
		}
	}
}
