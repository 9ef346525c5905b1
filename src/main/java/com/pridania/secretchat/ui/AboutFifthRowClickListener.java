package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The about screen's fifth row: opens explanation page type 4 (see InviteCodeUseExplainActivity).
 */
class AboutFifthRowClickListener implements View.OnClickListener {

	private final AboutMeTalkActivity activity;

	AboutFifthRowClickListener(AboutMeTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 4);
		activity.startActivity(intent);
	}
}
