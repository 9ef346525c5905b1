package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The group warning (the group was dissolved or the user removed): either button closes the chat.
 */
class WarningDialogListener implements TipDialog.OnTipDialogClickListener {

	private final ChattingActivity activity;

	WarningDialogListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.warningDialog.dismiss();
		activity.finish();
	}

	@Override
	public void right() {
		activity.warningDialog.dismiss();
		activity.finish();
	}
}
