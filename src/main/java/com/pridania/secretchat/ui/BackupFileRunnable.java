package com.pridania.secretchat.ui;

/**
 * PasswordKeyboardActivity: writes the account's chat messages to a file
 * (BackupRunnable.writeMessages); the screen's handler then uploads it with the password
 * (message 8) or reports the failure (message 9).
 */
class BackupFileRunnable implements Runnable {

	private final PasswordKeyboardActivity activity;
	private final String password;

	BackupFileRunnable(PasswordKeyboardActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			String name = BackupRunnable.writeMessages(activity, activity.loginName, activity.clientId);
			activity.backupFileName = name;
			activity.uiHandler.obtainMessage(PasswordKeyboardHandler.BACKUP_WRITTEN, password).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(PasswordKeyboardHandler.FAILED);
		}
	}
}
