package com.pridania.secretchat.replace.activity;

import android.view.View;

/** DynamicEventPersonActivity: the dynamics tab shows the person's dynamics. */
class DynamicTabClickListener implements View.OnClickListener {

	private final DynamicEventPersonActivity activity;

	DynamicTabClickListener(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchTab(0);
	}
}
