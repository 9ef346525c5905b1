package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The close button of the picture pager.
 */
class CloseClickListener implements View.OnClickListener {

	private final MyJsonImageDetailActivity activity;

	CloseClickListener(MyJsonImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
