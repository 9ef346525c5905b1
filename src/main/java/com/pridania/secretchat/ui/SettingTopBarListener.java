package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Back closes the settings; the bar has no right button.
 */
class SettingTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final SettingActivity activity;

	SettingTopBarListener(SettingActivity activity) {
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
