package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The bottom row of SelectFriendNewActivity: choose a contact instead of a conversation; the
 * choice comes back as request 1 ("chatid", "type").
 */
class BottomClickListener implements View.OnClickListener {

	private final SelectFriendNewActivity activity;

	BottomClickListener(SelectFriendNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectOneFriendActivity.class);
		intent.putExtra("type", activity.launchType);
		activity.startActivityForResult(intent, 1);
	}
}
