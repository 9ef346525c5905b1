package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Reject: back to the code entry screen.
 */
class InvitationRejectClickListener implements View.OnClickListener {

	private final ShowInvitationCodeActivity activity;

	InvitationRejectClickListener(ShowInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
