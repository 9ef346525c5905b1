package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The signature screen's top bar: back closes it, save submits the trimmed signature.
 */
class SignTitleBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final ChangeSignActivity activity;

	SignTitleBarListener(ChangeSignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		activity.submitSign(activity.signEdit.getText().toString().trim());
	}
}
