package com.pridania.secretchat.ui;

import android.view.View;

/** EventDetailActivity's join button: the account's answer "yes" goes to the server. */
class YesClickListener implements View.OnClickListener {

	private final EventDetailActivity activity;

	YesClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.event == null) {
			return;
		}
		activity.event.setMy_state("yes");
		activity.submitEvent();
	}
}
