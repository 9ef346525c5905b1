package com.pridania.secretchat.ui;

import android.view.View;

/** The gallery of all pictures: the count is the done button; the picked pictures are made ready. */
class ShowPictureSelectedCountClickListener implements View.OnClickListener {

	private final SelectShowPictureActivity activity;

	ShowPictureSelectedCountClickListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SelectShowPictureActivity.startPictureTask(activity);
	}
}
