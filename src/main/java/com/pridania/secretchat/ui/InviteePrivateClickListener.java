package com.pridania.secretchat.ui;

import android.view.View;

/** Invitee row 1 of the event invitee screen: chooses invite type 0. */
class InviteePrivateClickListener implements View.OnClickListener {

	private final EventInviteeGroup activity;

	InviteePrivateClickListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inviteType = 0;
		activity.setStateView(0);
	}
}
