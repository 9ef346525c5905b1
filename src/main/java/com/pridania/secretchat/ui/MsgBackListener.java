package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** DynamicMsgActivity's top bar: back closes; the right button opens the friends' dynamics. */
class MsgBackListener implements TopBarTitleView.OnTopBarClickListener {

	private final DynamicMsgActivity activity;

	MsgBackListener(DynamicMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.pridania.secretchat.ui.DynamicActivity");
		activity.startActivity(intent);
	}
}
