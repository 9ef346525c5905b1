package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Invitee row 4: invite chosen friends; opens the friend picker, whose answer ("dataList") comes back. */
class InviteeSelectedClickListener implements View.OnClickListener {

	private final EventInviteeGroup activity;

	InviteeSelectedClickListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inviteType = 3;
		activity.setStateView(3);
		Intent intent = new Intent(activity, EventSelectorInviteeGroup.class);
		intent.putExtra("friendid", activity.friendId);
		activity.startActivityForResult(intent, 1);
	}
}
