package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The about screen's fourth row: opens explanation page type 3 (see InviteCodeUseExplainActivity).
 */
class AboutFourthRowClickListener implements View.OnClickListener {

	private final AboutMeTalkActivity activity;

	AboutFourthRowClickListener(AboutMeTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 3);
		activity.startActivity(intent);
	}
}
