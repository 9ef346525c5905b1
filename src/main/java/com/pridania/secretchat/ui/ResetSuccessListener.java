package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The questions were reset: the check closes.
 */
class ResetSuccessListener implements TipDialog.OnTipDialogClickListener {

	private final SecurityActivity activity;

	ResetSuccessListener(SecurityActivity activity) {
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
