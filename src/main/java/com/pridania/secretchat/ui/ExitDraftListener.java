package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * ShareDynamicActivity: leaving with words written: confirmed, they are kept as a draft (state
 * "0"); either way the screen closes.
 */
class ExitDraftListener implements TipDialog.OnConfirmListener {

	private final ShareDynamicActivity activity;

	ExitDraftListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipConfirmDialog(boolean confirm) {
		if (confirm) {
			activity.saveDraft(activity.contentEdit.getText().toString(), "0");
		}
		activity.finish();
	}
}
