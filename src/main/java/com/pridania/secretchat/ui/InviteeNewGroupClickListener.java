package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The invitee screen's footer: makes a new friends group. */
class InviteeNewGroupClickListener implements View.OnClickListener {

	private final EventInviteeGroup activity;

	InviteeNewGroupClickListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, EventNewGroup.class));
	}
}
