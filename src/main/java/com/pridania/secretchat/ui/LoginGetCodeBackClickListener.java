package com.pridania.secretchat.ui;

import android.view.View;

/** Back on the code screen closes it. */
class LoginGetCodeBackClickListener implements View.OnClickListener {

	private final LoginGetCodeActivity activity;

	LoginGetCodeBackClickListener(LoginGetCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
