package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The invitee screen's top bar: back closes it; done hands back the invite type ("type") and the chosen
 * friend ids ("friendid", comma separated), as the event screens read them.
 */
class InviteeGroupTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final EventInviteeGroup activity;

	InviteeGroupTopBarListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent data = new Intent();
		data.putExtra("type", String.valueOf(activity.inviteType));
		data.putExtra("friendid", activity.selectedIds);
		activity.setResult(EventInviteeGroup.RESULT_OK, data);
		activity.finish();
	}
}
