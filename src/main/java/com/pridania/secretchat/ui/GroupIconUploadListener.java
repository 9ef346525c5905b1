package com.pridania.secretchat.ui;

import android.graphics.BitmapFactory;

/** The cropped group icon was uploaded: the upload dialog closes and the new icon shows. */
class GroupIconUploadListener implements DataCallBack<String> {

	private final ChatDetailGroupActivity activity;

	GroupIconUploadListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getData(final String data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
					activity.uploadDialog.dismiss();
				}
				if (data != null && data.length() > 0) {
					activity.avatarView.getIconView().setImageBitmap(
							BitmapFactory.decodeFile(activity.tempImagePath));
				}
			}
		});
	}
}
