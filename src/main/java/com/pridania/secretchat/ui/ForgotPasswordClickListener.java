package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The second login's forgotten password: the account's security questions are asked for (the reply opens the question check).
 */
class ForgotPasswordClickListener implements View.OnClickListener {

	private final SecondLoginNewActivity activity;

	ForgotPasswordClickListener(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		activity.requestUserQuestion();
	}
}
