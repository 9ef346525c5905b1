package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/** The chat record pulled down: adds up to PAGE older messages before those shown. */
class RefreshRecordsTask implements Runnable {

	private final ShowChatRecordActivity activity;

	RefreshRecordsTask(ShowChatRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<ChatModel> all = ContactDao.getChatMessages(DatabaseManager.getInstance().getReadableDb(),
				activity.clientId, activity.chatId, Integer.MAX_VALUE);
		int shown = activity.messages.size();
		int from = Math.max(0, all.size() - shown - LoadRecordsTask.PAGE);
		List<ChatModel> more = new ArrayList<ChatModel>(all.subList(from, all.size()));
		activity.handler.obtainMessage(ChatRecordHandler.MORE, more).sendToTarget();
	}
}
