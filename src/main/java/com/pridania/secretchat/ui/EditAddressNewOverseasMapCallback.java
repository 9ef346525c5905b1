package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.MapPage;

/**
 * The Overseas map's info window: the place's name with a confirm button.
 */
class EditAddressNewOverseasMapCallback implements MapPage.InfoWindowCallback {

	private final EditAddressNewActivity activity;

	EditAddressNewOverseasMapCallback(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public View buildInfoWindow(String content) {
		return activity.buildInfoWindowView(content);
	}
}
