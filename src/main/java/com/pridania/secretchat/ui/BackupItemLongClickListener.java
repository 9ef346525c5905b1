package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.R;

/** SmartRecoveryDataActivity: a long press on a backup asks whether to delete it. */
class BackupItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final SmartRecoveryDataActivity activity;

	BackupItemLongClickListener(SmartRecoveryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.downloadItem = BackupListResponseListener.itemAt(activity, position);
		if (activity.downloadItem == null) {
			return false;
		}
		activity.confirmSheet.showTip(activity.getString(R.string.tip),
				activity.getString(R.string.delete_backup), true, true);
		return true;
	}
}
