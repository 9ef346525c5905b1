package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The first privacy row: the friends who may not see my moments.
 */
class PrivacyRowClickListener implements View.OnClickListener {

	private final PrivacySettingsActivity activity;

	PrivacyRowClickListener(PrivacySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetFriendDynamicActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
