package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;

import org.json.JSONObject;

/**
 * SendExpActivity: picture i was uploaded: its placeholder gets the server's address, then the
 * next picture goes up; after the last the article is published. A failed upload is tried once
 * more, then sending stops and the article stays.
 */
class SendExpUploadCallback implements DataCallBack<String> {

	private final SendExpActivity activity;
	private final String id;
	private final int index;
	private final String path;

	SendExpUploadCallback(SendExpActivity activity, String id, int index, String path) {
		this.activity = activity;
		this.id = id;
		this.index = index;
		this.path = path;
	}

	@Override
	public void getData(String data) {
		if (activity.imageMap == null) {
			return;
		}
		String url = "";
		String fileId = "";
		try {
			JSONObject reply = new JSONObject(data);
			if (reply.optInt("code", -1) == 0) {
				url = reply.optString("url", "");
				fileId = reply.optString("fileId", "");
			}
		} catch (Exception e) {
			url = "";
		}
		ImageEntry entry = activity.imageMap.get(id);
		if (url.length() == 0 || entry == null) {
			if (activity.retryCount < 1 && entry != null) {
				activity.retryCount++;
				activity.uploadImage(id, index);
				return;
			}
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.enabled = true;
			Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
			return;
		}
		entry.url = url;
		entry.fileId = fileId;
		activity.pendingCount--;
		if (index + 1 < activity.imagePaths.size()) {
			activity.uploadImage(activity.imagePaths.get(index + 1), index + 1);
		} else {
			activity.sendDynamic();
		}
	}
}
