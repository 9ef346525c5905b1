package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The about screen's third row: opens explanation page type 2 (see InviteCodeUseExplainActivity).
 */
class AboutThirdRowClickListener implements View.OnClickListener {

	private final AboutMeTalkActivity activity;

	AboutThirdRowClickListener(AboutMeTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
