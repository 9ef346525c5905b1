package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The second privacy row: the friends whose moments I don't see.
 */
class PrivacyRow2ClickListener implements View.OnClickListener {

	private final PrivacySettingsActivity activity;

	PrivacyRow2ClickListener(PrivacySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetFriendDynamicActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
