package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;

import org.json.JSONObject;

/**
 * SendTextPicActivity: picture index was uploaded: its id joins pendingText and the next picture
 * goes up; after the last the dynamic is published. A failed upload stops and the text stays.
 */
class SendTextUploadListener implements DataCallBack<String> {

	private final SendTextPicActivity activity;
	private final int index;

	SendTextUploadListener(SendTextPicActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void getData(String data) {
		String fileId = "";
		try {
			JSONObject reply = new JSONObject(data);
			if (reply.optInt("code", -1) == 0) {
				fileId = reply.optString("fileId", "");
			}
		} catch (Exception e) {
			fileId = "";
		}
		if (fileId.length() == 0) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.isUploading = false;
			activity.canSend = true;
			Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.pendingText = activity.pendingText.length() == 0 ? fileId : activity.pendingText + "," + fileId;
		activity.uploadCount++;
		activity.uploadIndex = index + 1;
		if (activity.uploadIndex < activity.selectedPaths.size()) {
			activity.uploadImage(activity.selectedPaths.get(activity.uploadIndex), activity.uploadIndex);
		} else {
			activity.isUploading = false;
			SendTextPicActivity.sendText(activity);
		}
	}
}
