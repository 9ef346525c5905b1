package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The cloud file screen's title bar: back closes it; the right button turns picking on or off. */
class TopBarClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final MyFilesNetActivity activity;

	TopBarClickListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		CloudSelection.picking(activity, activity.bottomBar.getVisibility() != View.VISIBLE);
	}
}
