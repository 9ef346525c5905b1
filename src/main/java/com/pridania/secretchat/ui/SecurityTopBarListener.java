package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Cancel leaves the check; the right button sends the three answers.
 */
class SecurityTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final SecurityActivity activity;

	SecurityTopBarListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		// Leaving a session restart (types 1 and 2) unverified logs this device out.
		if (activity.type == 1 || activity.type == 2) {
			activity.requestLogout();
		}
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (activity.isInputEmpty()) {
			return;
		}
		activity.failCount++;
		activity.submitVerify();
	}
}
