package com.pridania.secretchat.replace.activity;

import android.content.DialogInterface;

/** The camera could not be opened: OK closes the recorder. */
class OpenCameraFailListener implements DialogInterface.OnClickListener {

	private final RecorderVideoActivity activity;

	OpenCameraFailListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
