package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The show-member-names switch of ChatDetailGroupActivity. */
class ShowMemberNameCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ChatDetailGroupActivity activity;

	ShowMemberNameCheckedListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setShowMemberName(isChecked);
	}
}
