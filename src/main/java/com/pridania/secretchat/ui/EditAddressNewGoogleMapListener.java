package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the place in the Google Maps app.
 */
class EditAddressNewGoogleMapListener implements View.OnClickListener {

	private final EditAddressNewActivity activity;

	EditAddressNewGoogleMapListener(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appChooserDialog != null) {
			activity.appChooserDialog.dismiss();
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + activity.latitude + "," + activity.longitude
					+ "?q=" + Uri.encode(activity.addressEdit.getText().toString())));
			intent.setPackage("com.google.android.apps.maps");
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
