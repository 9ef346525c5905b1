package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.ui.view.TopImageView;

/**
 * The personal centre's header: the avatar asks for a new one, the name and the signature open
 * their editors.
 */
class AvatarChangeListener implements TopImageView.TopImageViewListener {

	final PersonalCenterFragment fragment;

	AvatarChangeListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStampsClick() {
		fragment.avatarPickDialog.show();
	}

	@Override
	public void onNameClick() {
		new NicknameRowClickListener(fragment).onClick(fragment.avatarView);
	}

	@Override
	public void onSignClick() {
		new SignRowClickListener(fragment).onClick(fragment.avatarView);
	}
}
