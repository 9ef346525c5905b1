package com.pridania.secretchat.ui;

/** PasswordKeyboardActivity (create): field 1 takes the focus and the keypad's digits. */
class CreateFieldFocusRunnable implements Runnable {

	private final PasswordKeyboardActivity activity;

	CreateFieldFocusRunnable(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.activeField = activity.pinField1;
		activity.pinField1.requestFocus();
	}
}
