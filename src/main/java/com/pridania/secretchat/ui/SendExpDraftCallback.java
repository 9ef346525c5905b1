package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * SendExpActivity: leaving an unfinished article: confirmed, it is kept as a draft (state "0");
 * either way the screen closes.
 */
class SendExpDraftCallback implements TipDialog.OnConfirmListener {

	private final SendExpActivity activity;

	SendExpDraftCallback(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipConfirmDialog(boolean confirm) {
		if (confirm) {
			activity.saveDraft("0");
		}
		activity.finish();
	}
}
