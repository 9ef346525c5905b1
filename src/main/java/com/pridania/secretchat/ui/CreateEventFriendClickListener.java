package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The invitees row: the invitee screen opens at the type and friends chosen so far. */
class CreateEventFriendClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventFriendClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EventInviteeGroup.class);
		intent.putExtra("yaoqingtype", String.valueOf(activity.inviteType));
		intent.putExtra("friendid", activity.friendIds);
		activity.startActivityForResult(intent, 4);
	}
}
