package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The avatar row asks where the new avatar comes from (camera or album).
 */
class AvatarRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	AvatarRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.avatarPickDialog.show();
	}
}
