package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the messages of the open chat read (the chat is being looked at).
 */
class BaseSyncMessagesTask implements Runnable {

	private final ChattingActivity activity;

	BaseSyncMessagesTask(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<ChatModel> shown = new ArrayList<ChatModel>(activity.chatMessages);
		for (ChatModel message : shown) {
			if (!message.isMy() && !message.isRead() && message.getMsgID() != null) {
				ContactDao.updateReadState(DatabaseManager.getInstance().getWritableDb(), activity.clientId, message.getMsgID());
			}
		}
	}
}
