package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.DownLoadItemModel;
import com.pridania.secretchat.service.model.DownLoadModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * SmartRecoveryDataActivity: the account's backups: one row each (the phone model and the time,
 * over the number of messages); the backups stay known by row for the taps on them.
 */
class BackupListResponseListener implements Response.Listener<DownLoadModel> {

	private static final Map<SmartRecoveryDataActivity, List<DownLoadItemModel>> SHOWN =
			new WeakHashMap<SmartRecoveryDataActivity, List<DownLoadItemModel>>();

	private final SmartRecoveryDataActivity activity;

	BackupListResponseListener(SmartRecoveryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(DownLoadModel response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (response == null || response.getCode() != 0) {
			Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
			return;
		}
		show(activity, response.getBackupData() == null ? new ArrayList<DownLoadItemModel>() : response.getBackupData());
	}

	/** Shows the backups in the screen's list. */
	static void show(SmartRecoveryDataActivity activity, List<DownLoadItemModel> backups) {
		List<DownLoadItemModel> kept = new ArrayList<DownLoadItemModel>(backups);
		SHOWN.put(activity, kept);
		List<ChatModel> rows = new ArrayList<ChatModel>();
		for (DownLoadItemModel item : kept) {
			ChatModel row = new ChatModel();
			row.setChatFrom(item.getId());
			row.setNickName(item.getModel() + " " + item.getCreateTime());
			row.setMsgType("text");
			row.setMsg(activity.getString(R.string.backup_lines, item.getLinesAmount()));
			rows.add(row);
		}
		activity.adapter.setData(rows);
	}

	/** The backup shown at position, null when there is none. */
	static DownLoadItemModel itemAt(SmartRecoveryDataActivity activity, int position) {
		List<DownLoadItemModel> kept = SHOWN.get(activity);
		return kept == null || position < 0 || position >= kept.size() ? null : kept.get(position);
	}

	/** Drops a backup from the list shown. */
	static void remove(SmartRecoveryDataActivity activity, DownLoadItemModel item) {
		List<DownLoadItemModel> kept = SHOWN.get(activity);
		if (kept != null && kept.remove(item)) {
			show(activity, kept);
		}
	}
}
