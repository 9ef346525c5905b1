package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The VIP row opens the activation by invitation code.
 */
class SettingVipClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingVipClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, VerifyInvitationCodeActivity.class));
	}
}
