package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The save-to-contacts switch of ChatDetailGroupActivity. */
class SaveContactsCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ChatDetailGroupActivity activity;

	SaveContactsCheckedListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setSaveContacts(isChecked);
	}
}
