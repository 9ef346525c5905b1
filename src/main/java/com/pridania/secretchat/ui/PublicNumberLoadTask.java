package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/** Reads the public-number chats from the database and hands them to the screen's handler. */
class PublicNumberLoadTask implements Runnable {

	private final SecureMsgListActivity activity;

	PublicNumberLoadTask(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.obtainMessage(0,
				ContactDao.getSecureChannelChats(DatabaseManager.getInstance().getReadDatabase(), activity.clientId)).sendToTarget();
	}
}
