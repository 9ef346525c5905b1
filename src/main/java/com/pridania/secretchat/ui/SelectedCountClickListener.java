package com.pridania.secretchat.ui;

import android.view.View;

/** The preview of the picked pictures: the count is the done button; the pictures are made ready. */
class SelectedCountClickListener implements View.OnClickListener {

	private final SelectPreviewActivity activity;

	SelectedCountClickListener(SelectPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SelectPreviewActivity.startPictureTask(activity);
	}
}
