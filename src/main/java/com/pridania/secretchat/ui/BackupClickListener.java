package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Backup: writes and uploads the message backup.
 */
class BackupClickListener implements View.OnClickListener {

	private final SetPasswordActivity activity;

	BackupClickListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startBackup();
	}
}
