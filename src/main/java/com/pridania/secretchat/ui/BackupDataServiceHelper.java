package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/**
 * PasswordKeyboardActivity: the restore's steps; the download's progress moves the screen's
 * progress bar (message 7 with the percentage).
 */
class BackupDataServiceHelper implements DataServiceHelper {

	private final PasswordKeyboardActivity activity;

	BackupDataServiceHelper(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void postExecute(String url, Object result, Object... objs) {
	}

	@Override
	public void onUpdateProgress(String url, int step, Object... objs) {
		activity.uiHandler.obtainMessage(PasswordKeyboardHandler.PROGRESS, step, 0).sendToTarget();
	}

	@Override
	public void preExecute() {
	}

	@Override
	public Object doInBackground(Object... params) {
		return null;
	}
}
