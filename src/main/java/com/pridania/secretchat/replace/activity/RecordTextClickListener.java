package com.pridania.secretchat.replace.activity;

import android.view.View;

/** The title closes the recorder, releasing the camera. */
class RecordTextClickListener implements View.OnClickListener {

	private final RecorderVideoActivity activity;

	RecordTextClickListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
