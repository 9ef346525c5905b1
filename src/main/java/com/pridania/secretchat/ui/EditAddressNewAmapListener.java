package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the place in the AMap app.
 */
class EditAddressNewAmapListener implements View.OnClickListener {

	private final EditAddressNewActivity activity;

	EditAddressNewAmapListener(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appChooserDialog != null) {
			activity.appChooserDialog.dismiss();
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication="
					+ activity.getPackageName() + "&poiname=" + Uri.encode(activity.addressEdit.getText().toString())
					+ "&lat=" + activity.latitude + "&lon=" + activity.longitude + "&dev=0"));
			intent.setPackage("com.autonavi.minimap");
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
