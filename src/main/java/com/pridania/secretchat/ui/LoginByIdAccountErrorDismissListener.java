package com.pridania.secretchat.ui;

import android.content.DialogInterface;

/** The wrong account or password notice closed: the cleared account field takes the cursor for a new try. */
class LoginByIdAccountErrorDismissListener implements DialogInterface.OnDismissListener {

	private final LoginNewByIdActivity activity;

	LoginByIdAccountErrorDismissListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.loginNameEdit.requestFocus();
	}
}
