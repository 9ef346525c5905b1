package com.pridania.secretchat.ui;

import android.view.View;

/** Invitee row 2 of the event invitee screen: chooses invite type 1. */
class InviteeAllClickListener implements View.OnClickListener {

	private final EventInviteeGroup activity;

	InviteeAllClickListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inviteType = 1;
		activity.setStateView(1);
	}
}
