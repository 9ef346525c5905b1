package com.pridania.secretchat.ui;

import android.app.Activity;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** A top bar's back button: closes the screen (the time zone screen without a choice, the file screen). */
class TimePartBackListener implements TopBarTitleView.TopBarLeftListener {

	private final Activity activity;

	TimePartBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
