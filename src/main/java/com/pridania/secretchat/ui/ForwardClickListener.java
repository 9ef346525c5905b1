package com.pridania.secretchat.ui;

import android.view.View;

/** The chat record's forward button: the ticked messages go to friends. */
class ForwardClickListener implements View.OnClickListener {

	private final MyJsonFileActivity activity;

	ForwardClickListener(MyJsonFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onForwardClick();
		JsonRecordEdit.forwardPicked(activity);
	}
}
