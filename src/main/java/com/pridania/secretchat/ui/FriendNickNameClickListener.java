package com.pridania.secretchat.ui;

import android.view.View;

/** The friend's name row: asks for a new name, starting from the one shown. */
class FriendNickNameClickListener implements View.OnClickListener {

	private final FriendDataSetActivity activity;

	FriendNickNameClickListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nicknameDialog.show(activity.nickName);
	}
}
