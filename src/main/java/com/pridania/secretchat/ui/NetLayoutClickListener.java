package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The file box row that opens the cloud files.
 */
class NetLayoutClickListener implements View.OnClickListener {

	private final MyFilesActivity activity;

	NetLayoutClickListener(MyFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyFilesNetActivity.class));
	}
}
