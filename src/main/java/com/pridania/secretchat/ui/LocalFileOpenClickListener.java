package com.pridania.secretchat.ui;

import android.view.View;

/** Opens the local file in an app that shows its kind. */
class LocalFileOpenClickListener implements View.OnClickListener {

	private final LocalFileDetailsActivity activity;

	LocalFileOpenClickListener(LocalFileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.openFile();
		} catch (android.content.ActivityNotFoundException e) {
			android.widget.Toast.makeText(activity, com.pridania.secretchat.R.string.cPadTip,
					android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
