package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.PublicNumberItem;

import java.util.List;

/** Reads the account's secure channels from the database and hands them to the screen's handler. */
class LoadChannelListTask implements Runnable {

	private final SecureChannelAcitivity activity;

	LoadChannelListTask(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<PublicNumberItem> channels = ContactDao.getSecureChannels(DatabaseManager.getInstance().getReadDatabase(), activity.clientId);
		activity.uiHandler.obtainMessage(0, channels).sendToTarget();
	}
}
