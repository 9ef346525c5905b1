package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The picture source dialog: the left choice takes a photo, the right one picks from the album.
 */
class PickerItemListener implements TipDialog.OnTipDialogClickListener {

	final PersonalCenterFragment fragment;

	PickerItemListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void left() {
		fragment.openCamera();
	}

	@Override
	public void right() {
		fragment.openAlbum();
	}
}
