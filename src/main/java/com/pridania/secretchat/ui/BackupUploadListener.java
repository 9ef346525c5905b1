package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * PasswordKeyboardActivity: the backup upload's answer: code 0 closes the screen with a success
 * message; anything else stays here with a failure message.
 */
class BackupUploadListener implements DataCallBack<String> {

	private final PasswordKeyboardActivity activity;

	BackupUploadListener(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getData(String data) {
		if (activity.progressDialog != null) {
			activity.progressDialog.setProgress(100);
			activity.progressDialog.dismiss();
		}
		Model model = null;
		try {
			model = data == null ? null : new Gson().fromJson(data, Model.class);
		} catch (Exception e) {
			model = null;
		}
		if (model != null && model.getCode() == 0) {
			Toast.makeText(activity, R.string.backup_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.backup_failure, Toast.LENGTH_SHORT).show();
		}
	}
}
