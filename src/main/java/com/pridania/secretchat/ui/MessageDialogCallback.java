package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The second login's message dialog (wrong password and other failures): confirming puts the cursor back in the password box.
 */
class MessageDialogCallback implements TipDialog.OnTipDialogClickListener {

	private final SecondLoginNewActivity activity;

	MessageDialogCallback(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		activity.passwordInput.requestFocus();
	}
}
