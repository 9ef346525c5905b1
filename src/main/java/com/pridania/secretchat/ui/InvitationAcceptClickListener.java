package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * Accept: goes on to sign-up (type 1) with the verified invitation code.
 */
class InvitationAcceptClickListener implements View.OnClickListener {

	private final ShowInvitationCodeActivity activity;

	InvitationAcceptClickListener(ShowInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SignInNewActivity.class);
		intent.putExtra("cancelreturn", "3");
		intent.putExtra("type", 1);
		intent.putExtra("code", activity.invitationData.getCode());
		activity.startActivity(intent);
		activity.finish();
	}
}
