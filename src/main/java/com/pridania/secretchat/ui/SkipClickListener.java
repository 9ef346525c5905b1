package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Skip: asks the server for a code to sign up without one (request 2).
 */
class SkipClickListener implements View.OnClickListener {

	private final VerifyInvitationCodeActivity activity;

	SkipClickListener(VerifyInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		activity.requestSkipCheck();
	}
}
