package com.pridania.secretchat.ui;

import android.content.DialogInterface;

/** The wrong picture code notice closed: the code field takes the cursor for the new picture's code. */
class LoginByIdCodeErrorDismissListener implements DialogInterface.OnDismissListener {

	private final LoginNewByIdActivity activity;

	LoginByIdCodeErrorDismissListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.authCodeEdit.requestFocus();
	}
}
