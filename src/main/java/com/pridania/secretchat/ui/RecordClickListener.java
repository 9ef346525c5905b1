package com.pridania.secretchat.ui;

import android.view.View;

/** Invitation records: the uses of my code are asked for (the dialog shows them when they come). */
class RecordClickListener implements View.OnClickListener {

	private final MyInviteCodeActivity activity;

	RecordClickListener(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestUseRecords();
	}
}
