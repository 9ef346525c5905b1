package com.pridania.secretchat.ui;

import android.view.View;

/** The one-picture preview's done button: makes the new avatar, or the picture to send. */
class PreviewDoneClickListener implements View.OnClickListener {

	private final ShowPictureActivity activity;

	PreviewDoneClickListener(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("change_icon".equals(activity.changeIconAction)) {
			ShowPictureActivity.startChangeIconTask(activity);
		} else {
			ShowPictureActivity.startSendPictureTask(activity);
		}
	}
}
