package com.pridania.secretchat.replace.activity;

import android.view.View;

/** A tap on the preview focuses the camera. */
class ViewClickListener implements View.OnClickListener {

	private final RecorderVideoActivity activity;

	ViewClickListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.camera != null) {
			activity.camera.autoFocus(activity.autoFocusCallback);
		}
	}
}
