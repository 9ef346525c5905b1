package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The wrong-answers warning: closes and puts the cursor back on the first answer.
 */
class SecurityDialogListener implements TipDialog.OnTipDialogClickListener {

	private final SecurityActivity activity;

	SecurityDialogListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.dialog.dismiss();
	}

	@Override
	public void right() {
		activity.dialog.dismiss();
		activity.answer1Edit.requestFocus();
	}
}
