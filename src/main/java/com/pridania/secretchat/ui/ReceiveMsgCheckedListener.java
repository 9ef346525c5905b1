package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The receive-messages switch of ChatDetailGroupActivity. */
class ReceiveMsgCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ChatDetailGroupActivity activity;

	ReceiveMsgCheckedListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setReceiveMsg(isChecked);
	}
}
