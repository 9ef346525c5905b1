package com.pridania.secretchat.ui;

/** PasswordKeyboardActivity (verify): field 3 takes the focus and the keypad's digits. */
class VerifyFieldFocusRunnable implements Runnable {

	private final PasswordKeyboardActivity activity;

	VerifyFieldFocusRunnable(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.activeField = activity.pinField3;
		activity.pinField3.requestFocus();
	}
}
