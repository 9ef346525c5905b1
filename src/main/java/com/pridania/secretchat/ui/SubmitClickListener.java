package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Next: checks the typed invitation code on the server (request 0).
 */
class SubmitClickListener implements View.OnClickListener {

	private final VerifyInvitationCodeActivity activity;

	SubmitClickListener(VerifyInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		activity.requestVerifyCode();
	}
}
