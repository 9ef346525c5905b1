package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.PersonCenterSetActivity;

/**
 * The nick name row opens the profile editor, where the nick name is changed.
 */
class NicknameRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	NicknameRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, PersonCenterSetActivity.class));
	}
}
