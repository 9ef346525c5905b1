package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The local file screen's top bar: back closes it; share forwards the file to a friend. */
class LocalFileTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final LocalFileDetailsActivity activity;

	LocalFileTopBarListener(LocalFileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		activity.forwardFile();
	}
}
