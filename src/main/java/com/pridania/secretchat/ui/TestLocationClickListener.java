package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The locate button: asks the network provider for fixes every 2 seconds; the screen shows each.
 */
class TestLocationClickListener implements View.OnClickListener {

	private final TestActivity activity;

	TestLocationClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.locationManager.requestLocationData("lbs", 2000, 10, activity);
	}
}
