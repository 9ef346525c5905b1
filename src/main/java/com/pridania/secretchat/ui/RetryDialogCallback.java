package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The wrong captcha message: confirming puts the cursor in the captcha box (a new captcha is already on its way).
 */
class RetryDialogCallback implements TipDialog.OnTipDialogClickListener {

	private final SecondLoginNewActivity activity;

	RetryDialogCallback(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		activity.authCodeInput.requestFocus();
	}
}
