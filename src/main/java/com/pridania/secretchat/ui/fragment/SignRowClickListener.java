package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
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
		intent.putExtra("oldSign", ((TextView) fragment.avatarView.findViewById(R.id.miyu_sign)).getText().toString());
		fragment.startActivityForResult(intent, 21);
	}
}
