package com.pridania.secretchat.ui;

import android.view.View;

/** The file screen's more button: delete the file where deleting is offered, else forward it. */
class DeleteClickListener3 implements View.OnClickListener {

	private final FileDetailsActivity activity;

	DeleteClickListener3(FileDetailsActivity activity) {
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
