package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * Vibration on new messages, stored at once.
 */
class ShakeCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final MessageInformActivity activity;

	ShakeCheckListener(MessageInformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ContactDao.setShakeSetting(DatabaseManager.getInstance().getDatabase(), activity.clientId, String.valueOf(isChecked));
	}
}
