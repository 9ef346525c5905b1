package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * New-message notifications of the account, stored at once.
 */
class NotifyCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final MessageInformActivity activity;

	NotifyCheckListener(MessageInformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ContactDao.setNotifySetting(DatabaseManager.getInstance().getDatabase(), activity.clientId, String.valueOf(isChecked));
	}
}
