package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The questions were set up: the check closes.
 */
class SetupSuccessListener implements TipDialog.OnTipDialogClickListener {

	private final SecurityActivity activity;

	SetupSuccessListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.dialog.dismiss();
	}

	@Override
	public void right() {
		activity.dialog.dismiss();
		activity.finish();
	}
}
