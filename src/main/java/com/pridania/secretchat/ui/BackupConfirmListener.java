package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** SmartRecoveryDataActivity: deleting the backup pressed: the server removes it and the row goes. */
class BackupConfirmListener implements TipDialog.OnTipDialogClickListener {

	private final SmartRecoveryDataActivity activity;

	BackupConfirmListener(SmartRecoveryDataActivity activity) {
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
		activity.removeBackup(activity.downloadItem.getId());
		BackupListResponseListener.remove(activity, activity.downloadItem);
		activity.downloadItem = null;
	}
}
