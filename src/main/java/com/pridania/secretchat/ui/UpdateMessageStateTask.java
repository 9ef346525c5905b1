package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/** The server took a forwarded message: it is stored as sent. */
class UpdateMessageStateTask implements Runnable {

	private final SelectFriendActivity activity;
	private final String id;
	private final String msgId;

	UpdateMessageStateTask(SelectFriendActivity activity, String id, String msgId) {
		this.activity = activity;
		this.id = id;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		ContactDao.updateSendState(DatabaseManager.getInstance().getChatDatabase(), activity.clientId, id, true);
	}
}
