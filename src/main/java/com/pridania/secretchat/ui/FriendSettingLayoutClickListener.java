package com.pridania.secretchat.ui;

import android.view.View;

/** The friend settings' avatar setting row: the same choices as a tap on the avatar. */
class FriendSettingLayoutClickListener implements View.OnClickListener {

	private final FriendDataSetActivity activity;

	FriendSettingLayoutClickListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new FriendAvatarClickListener(activity).onClick(v);
	}
}
