package com.pridania.secretchat.ui;

import android.view.View;

/** The document screen's local tab: shows the files on the device. */
class LocalTabClickListener implements View.OnClickListener {

	private final DocumentActivity activity;

	LocalTabClickListener(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLocalTab();
	}
}
