package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Back on the share screen: asks to keep a draft when something was written, else closes.
 */
class ShareDynamicBackListener implements View.OnClickListener {

	private final ShareDynamicActivity activity;

	ShareDynamicBackListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}
}
