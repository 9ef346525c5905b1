package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens explanation page type 3, the questions page (see InviteCodeUseExplainActivity): the about
 * screen's fourth row, the anomaly screen's help text.
 */
class AboutFourthRowClickListener implements View.OnClickListener {

	private final Activity activity;

	AboutFourthRowClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 3);
		activity.startActivity(intent);
	}
}
