package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** A secure channel's messages: back closes the screen. */
class SecureMsgTopBarClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final SecureMsgAcitivity activity;

	SecureMsgTopBarClickListener(SecureMsgAcitivity activity) {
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
