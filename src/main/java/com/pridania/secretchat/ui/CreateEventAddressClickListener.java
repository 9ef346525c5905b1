package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The place row: the address screen opens at the place chosen so far. */
class CreateEventAddressClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventAddressClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EditAddressNewActivity.class);
		intent.putExtra("address", activity.address);
		intent.putExtra("lay", activity.latitude);
		intent.putExtra("lon", activity.longitude);
		activity.startActivityForResult(intent, 0);
	}
}
