package com.pridania.secretchat.ui;

import android.view.View;

/** The chat record's forward button: the picked messages go to friends, and picking ends. */
class ForwardButtonListener implements View.OnClickListener {

	private final ShowChatRecordActivity activity;

	ForwardButtonListener(ShowChatRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedMessages.isEmpty()) {
			return;
		}
		activity.forwardSelected();
		activity.selectedMessages.clear();
		activity.clearSelection();
	}
}
