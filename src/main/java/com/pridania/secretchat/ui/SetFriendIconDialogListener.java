package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** "Choose the friend's icon from the album?": yes opens the picture picker. */
class SetFriendIconDialogListener implements TipDialog.OnConfirmListener {

	private final FriendDataSetActivity activity;

	SetFriendIconDialogListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipConfirmDialog(boolean confirm) {
		if (confirm) {
			activity.choosePhoto();
		}
	}
}
