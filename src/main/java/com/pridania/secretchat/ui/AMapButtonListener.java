package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the event's address in the AMap app (com.autonavi.minimap) when it is installed; the chooser closes either way.
 */
class AMapButtonListener implements View.OnClickListener {

	private final EventAddressActivity activity;

	AMapButtonListener(EventAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mapDialog != null) {
			activity.mapDialog.dismiss();
		}
		if (!GeMapActivity.isAppInstalled(activity, "com.autonavi.minimap")) {
			return;
		}
		String address = activity.getIntent().getStringExtra("address");
		double lat = activity.latitude / 1E6;
		double lon = activity.longitude / 1E6;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication=" + activity.getPackageName() + "&poiname=" + Uri.encode(address) + "&lat=" + lat + "&lon=" + lon + "&dev=0"));
		intent.setPackage("com.autonavi.minimap");
		activity.startActivity(intent);
	}
}
