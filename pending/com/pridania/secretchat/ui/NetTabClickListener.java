package com.pridania.secretchat.ui;

import android.view.View;

/** The document screen's network tab: shows the files stored on the server. */
class NetTabClickListener implements View.OnClickListener {

	private final DocumentActivity activity;

	NetTabClickListener(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNetTab();
	}
}
