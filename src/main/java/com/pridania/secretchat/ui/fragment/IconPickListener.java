package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.ui.view.AvatarPickDialog;

/**
 * The new avatar's source: the camera or the album (then it is cropped and uploaded).
 */
class IconPickListener implements AvatarPickDialog.OnPickListener {

	final PersonalCenterFragment fragment;

	IconPickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCamera() {
		fragment.openCamera();
	}

	@Override
	public void onAlbum() {
		fragment.openAlbum();
	}
}
