package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The show-names switch of ChatDetailGroupActivity: member names show or hide in the chat. */
class ShowNickNameCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ChatDetailGroupActivity activity;

	ShowNickNameCheckedListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setShowMemberName(isChecked);
	}
}
