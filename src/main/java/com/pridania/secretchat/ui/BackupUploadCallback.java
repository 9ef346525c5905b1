package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * The backup upload's answer: code 0 goes on to the main screen; anything else stays here with a
 * failure message.
 */
class BackupUploadCallback implements DataCallBack<String> {

	private final SetPasswordActivity activity;

	BackupUploadCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getData(String data) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.setProgress(100);
			activity.loadingDialog.dismiss();
		}
		Model model = null;
		try {
			model = data == null ? null : new Gson().fromJson(data, Model.class);
		} catch (Exception e) {
			model = null;
		}
		if (model != null && model.getCode() == 0) {
			Toast.makeText(activity, activity.getResources().getString(R.string.backup_success), Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.backup_failure), Toast.LENGTH_SHORT).show();
		}
	}
}
