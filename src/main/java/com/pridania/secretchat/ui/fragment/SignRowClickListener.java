package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.ChangeSignActivity;

/**
 * The signature row opens the signature editor (request 21, answer "newSign").
 */
class SignRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	SignRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, ChangeSignActivity.class);
		fragment.startActivityForResult(intent, 21);
	}
}
