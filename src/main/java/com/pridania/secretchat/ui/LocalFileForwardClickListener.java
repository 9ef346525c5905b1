package com.pridania.secretchat.ui;

import android.view.View;

/** Forwards the local file to a friend. */
class LocalFileForwardClickListener implements View.OnClickListener {

	private final LocalFileDetailsActivity activity;

	LocalFileForwardClickListener(LocalFileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.forwardFile();
	}
}
