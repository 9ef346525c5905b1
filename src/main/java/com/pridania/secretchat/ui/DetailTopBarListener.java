package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The secure message's top bar: back closes the message. */
class DetailTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final SecureMsgDetailActivity activity;

	DetailTopBarListener(SecureMsgDetailActivity activity) {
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
