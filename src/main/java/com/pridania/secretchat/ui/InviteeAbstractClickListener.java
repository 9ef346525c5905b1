package com.pridania.secretchat.ui;

import android.view.View;

/** Invitee row 3 of the event invitee screen: chooses invite type 2. */
class InviteeAbstractClickListener implements View.OnClickListener {

	private final EventInviteeGroup activity;

	InviteeAbstractClickListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inviteType = 2;
		activity.setStateView(2);
	}
}
