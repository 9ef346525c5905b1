package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.AvatarPickDialog;

/** The group avatar picker of ChatDetailGroupActivity: camera or album. */
class PicturePickListener implements AvatarPickDialog.OnPickListener {

	private final ChatDetailGroupActivity activity;

	PicturePickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCamera() {
		activity.takeAvatarPhoto();
	}

	@Override
	public void onAlbum() {
		activity.pickAvatarFromAlbum();
	}
}
