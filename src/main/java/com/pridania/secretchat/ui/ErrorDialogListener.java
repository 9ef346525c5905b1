package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * Too many wrong answers: the device is logged out and the check closes.
 */
class ErrorDialogListener implements TipDialog.OnTipDialogClickListener {

	private final SecurityActivity activity;

	ErrorDialogListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.dialog.dismiss();
	}

	@Override
	public void right() {
		activity.dialog.dismiss();
		activity.requestLogout();
		activity.finish();
	}
}
