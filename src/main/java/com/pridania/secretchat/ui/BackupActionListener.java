package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * SmartRecoveryDataActivity: restoring the backup tapped: one with a password goes to the
 * keypad to verify it first; one without is imported here at once.
 */
class BackupActionListener implements TipDialog.OnTipDialogClickListener {

	private final SmartRecoveryDataActivity activity;

	BackupActionListener(SmartRecoveryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		if (activity.downloadItem == null) {
			return;
		}
		String password = activity.downloadItem.getPassword();
		if ("1".equals(activity.downloadItem.getHavePw()) || (password != null && password.length() > 0)) {
			Intent intent = new Intent(activity, PasswordKeyboardActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("url", activity.downloadItem.getDownloadURL());
			intent.putExtra("password", password);
			activity.startActivity(intent);
		} else {
			if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
				activity.progressDialog.setProgress(0, 1);
			}
			new Thread(new ImportDataRunnable(activity, activity.downloadItem.getDownloadURL())).start();
		}
	}
}
