package com.pridania.secretchat.ui;

import android.view.View;

/**
 * A tap on the notice bar above the messages closes it.
 */
class HiddenBarClickListener implements View.OnClickListener {

	private final ChattingActivity activity;

	HiddenBarClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hiddenBar.setVisibility(View.GONE);
	}
}
