package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Send on the share screen: the shared item goes to the server with the text written; its reply
 * then posts the moment.
 */
class ShareDynamicRightListener implements View.OnClickListener {

	private final ShareDynamicActivity activity;

	ShareDynamicRightListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareDynamicActivity.sendShare(activity, activity.contentEdit.getText().toString());
	}
}
