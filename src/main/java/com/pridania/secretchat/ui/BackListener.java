package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The back arrow of the "@ me" screen closes it; the choice is already stored.
 */
class BackListener implements View.OnClickListener {

	private final NewsToBotherActivity activity;

	BackListener(NewsToBotherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
