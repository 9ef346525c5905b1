package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The anomaly screen's help text: opens the questions page (explanation type 3).
 */
class AnomalyTextClickListener implements View.OnClickListener {

	private final AccountAnomalyActivity activity;

	AnomalyTextClickListener(AccountAnomalyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 3);
		activity.startActivity(intent);
	}
}
