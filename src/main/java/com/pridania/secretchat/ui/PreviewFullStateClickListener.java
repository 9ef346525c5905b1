package com.pridania.secretchat.ui;

import android.view.View;

/** The one-picture preview: asking for the full picture picks the picture on screen too. */
class PreviewFullStateClickListener implements View.OnClickListener {

	private final ShowPictureActivity activity;

	PreviewFullStateClickListener(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.fullStateBox.isChecked() && activity.notSelected) {
			PreviewPicking.pick(activity, true);
		}
	}
}
