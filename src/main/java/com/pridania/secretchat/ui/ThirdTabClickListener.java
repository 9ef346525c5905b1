package com.pridania.secretchat.ui;

import android.view.View;

/** EventDetailActivity's people tab: the screen shows page 2. */
class ThirdTabClickListener implements View.OnClickListener {

	private final EventDetailActivity activity;

	ThirdTabClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageType = 2;
		activity.refreshViews();
	}
}
