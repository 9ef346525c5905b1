package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Back on the account anomaly screen leads to the login screen, as the back key does.
 */
class AnomalyBackListener implements TopBarTitleView.TopBarLeftListener {

	private final AccountAnomalyActivity activity;

	AnomalyBackListener(AccountAnomalyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.startActivity(new Intent(activity, SecondLoginNewActivity.class));
		activity.finish();
	}
}
