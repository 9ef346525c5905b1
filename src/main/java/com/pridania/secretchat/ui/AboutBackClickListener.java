package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Back on the about screen closes it.
 */
class AboutBackClickListener implements View.OnClickListener {

	private final AboutMeTalkActivity activity;

	AboutBackClickListener(AboutMeTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
