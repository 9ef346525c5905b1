package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The about screen's first row: opens explanation page type 0 (see InviteCodeUseExplainActivity).
 */
class AboutFirstRowClickListener implements View.OnClickListener {

	private final AboutMeTalkActivity activity;

	AboutFirstRowClickListener(AboutMeTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
