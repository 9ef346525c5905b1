package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The create screen's top bar: the left button leaves without saving; the right one checks and saves. */
class CreateEventTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final CreateEvent activity;

	CreateEventTopBarListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		CreateEvent.checkAndSave(activity);
	}
}
