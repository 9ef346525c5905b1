package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * "Forgot password" of the login by id: the account's security questions are asked for (then the
 * security screen opens); an account must be typed first.
 */
class LoginByIdTopRightClickListener implements View.OnClickListener {

	private final LoginNewByIdActivity activity;

	LoginByIdTopRightClickListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loginNameEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, R.string.login_id_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		activity.requestUserQuestion();
	}
}
