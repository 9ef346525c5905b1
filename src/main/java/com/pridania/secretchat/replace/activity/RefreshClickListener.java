package com.pridania.secretchat.replace.activity;

import android.view.View;

/** The event center's cover: reads the coming events from the device again. */
class RefreshClickListener implements View.OnClickListener {

	private final EventCenterActionView view;

	RefreshClickListener(EventCenterActionView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.refreshTop();
	}
}
