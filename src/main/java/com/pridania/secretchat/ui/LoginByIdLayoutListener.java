package com.pridania.secretchat.ui;

import android.view.ViewTreeObserver;

/** The login by id screen's layout changes (the keyboard): nothing moves, as on the phone login. */
class LoginByIdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final LoginNewByIdActivity activity;

	LoginByIdLayoutListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
	}
}
