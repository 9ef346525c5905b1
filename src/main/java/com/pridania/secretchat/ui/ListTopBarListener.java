package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The public-number chats' top bar: back closes the screen. */
class ListTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final SecureMsgListActivity activity;

	ListTopBarListener(SecureMsgListActivity activity) {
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
