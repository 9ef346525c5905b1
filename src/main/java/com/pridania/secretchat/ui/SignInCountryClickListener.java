package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.metalklogin.SelectAreaNumActivity;

/**
 * Opens the country list; the picked country comes back as "area" to onActivityResult (request 7).
 */
class SignInCountryClickListener implements View.OnClickListener {

	private final SignInNewActivity activity;

	SignInCountryClickListener(SignInNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, SelectAreaNumActivity.class), 7);
	}
}
