package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The time zone screen's back button: closes it without a choice. */
class TimePartBackListener implements TopBarTitleView.TopBarLeftListener {

	private final TimePartActivity activity;

	TimePartBackListener(TimePartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
