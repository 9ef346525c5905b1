package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** Checks the typed code with the server; an empty code is refused here. */
class LoginGetCodeNextClickListener implements View.OnClickListener {

	private final LoginGetCodeActivity activity;

	LoginGetCodeNextClickListener(LoginGetCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String code = activity.codeInput.getText().toString().trim();
		if (code.length() == 0) {
			Toast.makeText(activity, R.string.check_error, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.verifyAuthCode(code);
	}
}
