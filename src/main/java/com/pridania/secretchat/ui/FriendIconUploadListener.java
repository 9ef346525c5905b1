package com.pridania.secretchat.ui;

/**
 * The clipped icon was uploaded: the address the server gave becomes the icon the user set for the
 * friend (request 19); a failed upload only closes the progress dialog.
 */
class FriendIconUploadListener implements DataCallBack<String> {

	private final FriendDataSetActivity activity;

	FriendIconUploadListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getData(String data) {
		if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
			activity.uploadDialog.dismiss();
		}
		if (data == null || data.length() == 0) {
			return;
		}
		activity.newIconPath = data;
		activity.addFriendIcon(data);
	}
}
