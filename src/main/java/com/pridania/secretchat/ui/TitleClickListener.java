package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The top text of SelectFriendNewActivity leaves the screen without sending.
 */
class TitleClickListener implements View.OnClickListener {

	private final SelectFriendNewActivity activity;

	TitleClickListener(SelectFriendNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
