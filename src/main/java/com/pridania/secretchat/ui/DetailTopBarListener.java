package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** A top bar whose back closes the screen and that has no right button (the secure message, the settings). */
class DetailTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final Activity activity;

	DetailTopBarListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
	}
}
