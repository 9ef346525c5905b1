package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The locate button: the current map follows the device's location again.
 */
class EditAddressNewLocateListener implements View.OnClickListener {

	private final EditAddressNewActivity activity;

	EditAddressNewLocateListener(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentMapPage != null) {
			activity.currentMapPage.setLocation(false, activity.latitude, activity.longitude, "", "");
		}
	}
}
