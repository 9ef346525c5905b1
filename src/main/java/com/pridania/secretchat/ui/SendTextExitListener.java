package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** SendTextPicActivity: leaving with unsent text or pictures: confirmed, the screen closes without sending. */
class SendTextExitListener implements TipDialog.OnConfirmListener {

	private final SendTextPicActivity activity;

	SendTextExitListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTipConfirmDialog(boolean confirm) {
		if (confirm) {
			activity.finish();
		}
	}
}
