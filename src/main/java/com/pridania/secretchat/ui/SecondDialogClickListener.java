package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * PasswordKeyboardActivity (create): "back up with this password?": confirmed, the backup file is
 * written and uploaded with the password typed.
 */
class SecondDialogClickListener implements TipDialog.OnTipDialogClickListener {

	private final PasswordKeyboardActivity activity;

	SecondDialogClickListener(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		if (activity.progressDialog != null) {
			activity.progressDialog.show();
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.setProgress(0);
		}
		PasswordKeyboardActivity.startBackupTask(activity, String.valueOf(activity.pinField1.getTag()));
	}
}
