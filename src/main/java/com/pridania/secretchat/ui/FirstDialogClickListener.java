package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * PasswordKeyboardActivity: the "passwords differ" / "wrong password" dialog; either button
 * clears the fields so the password can be typed again.
 */
class FirstDialogClickListener implements TipDialog.OnTipDialogClickListener {

	private final PasswordKeyboardActivity activity;

	FirstDialogClickListener(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		right();
	}

	@Override
	public void right() {
		for (android.widget.EditText field : new android.widget.EditText[]{activity.pinField1, activity.pinField2, activity.pinField3}) {
			field.setTag("");
			field.setText("");
		}
	}
}
