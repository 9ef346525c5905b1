package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/** ShareDynamicActivity: a tap on the title bar's second key puts the keyboard and the panel away. */
class TopBarTitleListener implements TopBarTitleView.TwoBarRightListener {

	private final ShareDynamicActivity activity;

	TopBarTitleListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightTwoClick(View v) {
		KeyboardUtil.hideKeyboard(activity);
		activity.sendExpButton.hideExpressionPanel();
	}
}
