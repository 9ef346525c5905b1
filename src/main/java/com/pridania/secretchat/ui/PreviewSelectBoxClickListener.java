package com.pridania.secretchat.ui;

import android.view.View;

/** The one-picture preview: the tick picks the picture on screen, or drops it. */
class PreviewSelectBoxClickListener implements View.OnClickListener {

	private final ShowPictureActivity activity;

	PreviewSelectBoxClickListener(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PreviewPicking.pick(activity, activity.selectBox.isChecked());
	}
}
