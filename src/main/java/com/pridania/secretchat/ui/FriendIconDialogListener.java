package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TipDialog;

/** "Take a photo for the friend's icon?": yes opens the camera, no offers the album instead. */
class FriendIconDialogListener implements TipDialog.OnConfirmListener {

	private final FriendDataSetActivity activity;

	FriendIconDialogListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipConfirmDialog(boolean confirm) {
		if (confirm) {
			activity.takePhoto();
		} else {
			activity.setIconDialog.showTip(activity.getResources().getString(R.string.friend_icon_title),
					activity.getResources().getString(R.string.friend_icon_album), true, true);
		}
	}
}
