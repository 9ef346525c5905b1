package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** "Log in" by id: the captcha, the account and the password must be filled; then the login is sent. */
class LoginByIdLoginClickListener implements View.OnClickListener {

	private final LoginNewByIdActivity activity;

	LoginByIdLoginClickListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.authCodeEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, R.string.authcode_null, Toast.LENGTH_SHORT).show();
		} else if (activity.loginNameEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, R.string.login_id_null, Toast.LENGTH_SHORT).show();
		} else if (activity.passwordEdit.getText().length() == 0) {
			Toast.makeText(activity, R.string.password_null, Toast.LENGTH_SHORT).show();
		} else {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
			activity.submitLogin();
		}
	}
}
