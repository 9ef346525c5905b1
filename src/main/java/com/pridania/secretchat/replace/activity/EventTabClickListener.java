package com.pridania.secretchat.replace.activity;

import android.view.View;

/** DynamicEventPersonActivity: the events tab shows the events the person made. */
class EventTabClickListener implements View.OnClickListener {

	private final DynamicEventPersonActivity activity;

	EventTabClickListener(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchTab(1);
	}
}
