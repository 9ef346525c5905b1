package com.pridania.secretchat.ui;

import android.content.DialogInterface;

/** The login failed notice closed: the cleared password field takes the cursor. */
class LoginByIdPasswordErrorDismissListener implements DialogInterface.OnDismissListener {

	private final LoginNewByIdActivity activity;

	LoginByIdPasswordErrorDismissListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.passwordEdit.requestFocus();
	}
}
