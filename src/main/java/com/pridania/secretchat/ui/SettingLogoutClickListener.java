package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.util.LogoutUtil;

/**
 * Log out: tells the server this device leaves, then clears the session and closes the screens.
 */
class SettingLogoutClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingLogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.requestLogout(activity);
		LogoutUtil.logout(activity, activity.clientId, BaseReciveActivity.sAllActivities);
	}
}
