package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The avatar row picks a new avatar from the album (then it is cropped and uploaded).
 */
class AvatarRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	AvatarRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openAlbum();
	}
}
