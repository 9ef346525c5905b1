package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

/**
 * SmartRecoveryDataActivity's main-thread messages: 1 moves the progress dialog (arg1 done of
 * arg2), 2 closes it.
 */
class RecoveryHandler extends Handler {

	private final SmartRecoveryDataActivity activity;

	RecoveryHandler(SmartRecoveryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog == null) {
			return;
		}
		if (msg.what == 1) {
			activity.progressDialog.setProgress(msg.arg1, msg.arg2);
		} else if (msg.what == 2 && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
