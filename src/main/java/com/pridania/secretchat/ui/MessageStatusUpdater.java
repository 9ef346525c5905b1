package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * The server took the message: it is stored as sent.
 */
class MessageStatusUpdater implements Runnable {

	private final SelectFriendNewActivity activity;
	private final String msgId;
	private final String serverMsgId;

	MessageStatusUpdater(SelectFriendNewActivity activity, String msgId, String serverMsgId) {
		this.activity = activity;
		this.msgId = msgId;
		this.serverMsgId = serverMsgId;
	}

	@Override
	public void run() {
		ContactDao.updateSendState(DatabaseManager.getInstance().getWriteDb(), activity.clientId, msgId, true);
	}
}
