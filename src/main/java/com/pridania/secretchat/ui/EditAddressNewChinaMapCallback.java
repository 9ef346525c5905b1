package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.MapPage;

/**
 * The China map's info window: the place's name with a confirm button.
 */
class EditAddressNewChinaMapCallback implements MapPage.InfoWindowCallback {

	private final EditAddressNewActivity activity;

	EditAddressNewChinaMapCallback(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public View buildInfoWindow(String content) {
		return activity.buildInfoWindowView(content);
	}
}
