package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.PersonCenterSetActivity;

/**
 * The feed's header (the account's avatar and name) opens the account's profile settings.
 */
class HeaderClickListener implements View.OnClickListener {

	final DynamicFragment fragment;

	HeaderClickListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.activity, PersonCenterSetActivity.class));
	}
}
