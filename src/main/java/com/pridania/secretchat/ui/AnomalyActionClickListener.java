package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The anomaly screen's action: verify the account by SMS, with the anomaly type and login name.
 */
class AnomalyActionClickListener implements View.OnClickListener {

	private final AccountAnomalyActivity activity;

	AnomalyActionClickListener(AccountAnomalyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SMSVerifyExceptionActivity.class);
		intent.putExtra("type", activity.type);
		intent.putExtra("loginName", activity.loginName);
		activity.startActivity(intent);
	}
}
