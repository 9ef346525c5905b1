package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** The leave-group confirmation of ChatDetailGroupActivity: confirm quits the group. */
class ExitDialogListener implements TipDialog.OnTipDialogClickListener {

	private final ChatDetailGroupActivity activity;

	ExitDialogListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.exitDialog.dismiss();
	}

	@Override
	public void right() {
		activity.exitDialog.dismiss();
		activity.quitGroup();
	}
}
