package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Closes the change-password screen's wait dialog.
 */
class ChangePwdWaitDialogListener implements View.OnClickListener {

	private final ChangepwdActivity activity;

	ChangePwdWaitDialogListener(ChangepwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.waitDialog.dismiss();
	}
}
