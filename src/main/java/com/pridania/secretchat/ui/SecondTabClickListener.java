package com.pridania.secretchat.ui;

import android.view.View;

/** EventDetailActivity's comments tab: the screen shows page 1. */
class SecondTabClickListener implements View.OnClickListener {

	private final EventDetailActivity activity;

	SecondTabClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageType = 1;
		activity.refreshViews();
	}
}
