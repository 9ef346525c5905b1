package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** The "follow this channel?" question: confirming follows the channel the row named. */
class AlertDialogCallback implements TipDialog.OnTipDialogClickListener {

	private final SecureChannelAcitivity activity;

	AlertDialogCallback(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.pendingKey = null;
		activity.pendingTag = null;
	}

	@Override
	public void right() {
		if (activity.pendingKey == null || activity.pendingTag == null) {
			return;
		}
		activity.loadingDialog.show();
		SecureChannelAcitivity.postChannelRequest(activity, Integer.parseInt(activity.pendingTag), activity.pendingKey);
		activity.pendingKey = null;
		activity.pendingTag = null;
	}
}
