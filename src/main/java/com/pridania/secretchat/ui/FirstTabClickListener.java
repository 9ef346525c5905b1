package com.pridania.secretchat.ui;

import android.view.View;

/** EventDetailActivity's details tab: the screen shows page 0. */
class FirstTabClickListener implements View.OnClickListener {

	private final EventDetailActivity activity;

	FirstTabClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageType = 0;
		activity.refreshViews();
	}
}
