package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** EventDetailActivity's decline button: asks first (the picker dialog) whether to decline. */
class NoClickListener implements View.OnClickListener {

	private final EventDetailActivity activity;

	NoClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.event == null) {
			return;
		}
		activity.pickerDialog.showTip(activity.event.getTitle(), activity.getString(R.string.event_decline_tip), true, true);
	}
}
