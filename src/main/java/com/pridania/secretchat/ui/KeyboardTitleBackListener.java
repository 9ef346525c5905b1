package com.pridania.secretchat.ui;

import android.view.View;

/** PasswordKeyboardActivity: the title bar's back closes the screen. */
class KeyboardTitleBackListener implements View.OnClickListener {

	private final PasswordKeyboardActivity activity;

	KeyboardTitleBackListener(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
