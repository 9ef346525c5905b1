package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** "Delete the icon you set for this friend?": yes asks the server to drop it. */
class DeleteFriendIconDialogListener implements TipDialog.OnConfirmListener {

	private final FriendDataSetActivity activity;

	DeleteFriendIconDialogListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipConfirmDialog(boolean confirm) {
		if (confirm) {
			activity.deleteFriendIcon();
		}
	}
}
