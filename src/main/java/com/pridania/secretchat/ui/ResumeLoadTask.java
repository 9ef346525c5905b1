package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.List;

/**
 * Reads the messages again when the screen comes back (new ones may have been stored meanwhile).
 */
class ResumeLoadTask implements Runnable {

	private final ChattingActivity activity;

	ResumeLoadTask(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<ChatModel> list = ContactDao.getChatMessages(DatabaseManager.getInstance().getReadableDb(),
				activity.clientId, activity.chatId, activity.chatAdapter.getPageSize());
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.chatMessages.clear();
				activity.chatMessages.addAll(list);
				activity.chatAdapter.setMessages(list);
				activity.scrollListToBottom();
			}
		});
	}
}
