package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.metalklogin.SelectAreaNumActivity;

/**
 * Opens the area list; its answer ("area") comes back to the shown-phone screen as request 7.
 */
class ShowPhoneAreaClickListener implements View.OnClickListener {

	private final ChangeShowPhoneActivity activity;

	ShowPhoneAreaClickListener(ChangeShowPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, SelectAreaNumActivity.class), 7);
	}
}
