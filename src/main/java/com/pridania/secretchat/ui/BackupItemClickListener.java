package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.R;

/** SmartRecoveryDataActivity: a tap on a backup asks whether to restore it. */
class BackupItemClickListener implements AdapterView.OnItemClickListener {

	private final SmartRecoveryDataActivity activity;

	BackupItemClickListener(SmartRecoveryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.downloadItem = BackupListResponseListener.itemAt(activity, position);
		if (activity.downloadItem != null) {
			activity.actionSheet.showTip(activity.getString(R.string.tip),
					activity.getString(R.string.restore_backup), true, true);
		}
	}
}
