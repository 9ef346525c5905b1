package com.pridania.secretchat.ui;

import android.view.View;

/** The file screen's more button: delete the file where deleting is offered, else forward it. */
class FileDetailsMoreClickListener implements View.OnClickListener {

	private final FileDetailsActivity activity;

	FileDetailsMoreClickListener(FileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.actionFlag == 1) {
			activity.deleteFile();
		} else {
			activity.forwardFile();
		}
	}
}
