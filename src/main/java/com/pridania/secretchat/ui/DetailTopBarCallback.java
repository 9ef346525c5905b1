package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The local file box's title bar: back closes it; the right button turns picking on or off. */
class DetailTopBarCallback implements TopBarTitleView.OnTopBarClickListener {

	private final MyFilesDetailsActivity activity;

	DetailTopBarCallback(MyFilesDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		DetailSelection.picking(activity, activity.bottomBar.getVisibility() != View.VISIBLE);
	}
}
