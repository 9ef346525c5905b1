package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * A burn message whose time is up: removed from the chat and from the database.
 */
class DelayedRemoveTask implements Runnable {

	private final ChattingActivityMQTTBroadcastReceiver receiver;
	private final String msgId;

	DelayedRemoveTask(ChattingActivityMQTTBroadcastReceiver receiver, String msgId) {
		this.receiver = receiver;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		ChattingActivity activity = receiver.activity;
		ContactDao.deleteMessage(DatabaseManager.getInstance().getWritableDb(), activity.clientId, msgId);
		activity.chatAdapter.removeMessage(msgId);
	}
}
