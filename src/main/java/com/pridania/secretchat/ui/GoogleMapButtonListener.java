package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the event's address in the GoogleMap app (com.google.android.apps.maps) when it is installed; the chooser closes either way.
 */
class GoogleMapButtonListener implements View.OnClickListener {

	private final EventAddressActivity activity;

	GoogleMapButtonListener(EventAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mapDialog != null) {
			activity.mapDialog.dismiss();
		}
		if (!GeMapActivity.isAppInstalled(activity, "com.google.android.apps.maps")) {
			return;
		}
		String address = activity.getIntent().getStringExtra("address");
		double lat = activity.latitude / 1E6;
		double lon = activity.longitude / 1E6;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + Uri.encode(address)));
		intent.setPackage("com.google.android.apps.maps");
		activity.startActivity(intent);
	}
}
