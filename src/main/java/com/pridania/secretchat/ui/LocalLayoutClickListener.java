package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The file box row that opens the local files (memo, documents, pictures).
 */
class LocalLayoutClickListener implements View.OnClickListener {

	private final MyFilesActivity activity;

	LocalLayoutClickListener(MyFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyFilesDetailsActivity.class));
	}
}
