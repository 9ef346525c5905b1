package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/**
 * The friend's avatar: with an icon of the user's own choosing it offers to delete it; otherwise
 * it offers to set one (camera first, then the album).
 */
class FriendAvatarClickListener implements View.OnClickListener {

	private final FriendDataSetActivity activity;

	FriendAvatarClickListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String title = activity.getResources().getString(R.string.friend_icon_title);
		if (activity.iconType == 1) {
			activity.deleteIconDialog.showTip(title, activity.getResources().getString(R.string.friend_icon_delete), true, true);
		} else {
			activity.iconDialog.showTip(title, activity.getResources().getString(R.string.friend_icon_camera), true, true);
		}
	}
}
