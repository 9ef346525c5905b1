package com.pridania.secretchat.replace.activity;

import android.content.DialogInterface;

/** With no storage card nothing can be recorded: OK closes the recorder. */
class SdCardAlertListener implements DialogInterface.OnClickListener {

	private final RecorderVideoActivity activity;

	SdCardAlertListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
