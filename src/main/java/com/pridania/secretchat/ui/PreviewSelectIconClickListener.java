package com.pridania.secretchat.ui;

import android.view.View;

/** The one-picture preview: the tick's icon works as the tick does. */
class PreviewSelectIconClickListener implements View.OnClickListener {

	private final ShowPictureActivity activity;

	PreviewSelectIconClickListener(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PreviewPicking.pick(activity, !activity.selectBox.isChecked());
	}
}
