package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * A push cleared the account's chats: removes its stored messages and conversations, then
 * reloads the (now empty) list.
 */
class ClearFilesTask implements Runnable {

	final MessageListFragmentMQTTBroadcastReceiver receiver;

	ClearFilesTask(MessageListFragmentMQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		ContactDao.clearChatData(DatabaseManager.getInstance().getWritableDb(), receiver.fragment.userId);
		receiver.fragment.refreshHandler.sendEmptyMessage(1);
	}
}
