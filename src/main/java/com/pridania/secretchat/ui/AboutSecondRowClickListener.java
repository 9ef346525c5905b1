package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The about screen's second row: opens explanation page type 1 (see InviteCodeUseExplainActivity).
 */
class AboutSecondRowClickListener implements View.OnClickListener {

	private final AboutMeTalkActivity activity;

	AboutSecondRowClickListener(AboutMeTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
