package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.List;

/** The chat record: reads the chat's messages from the phone and finds the one the screen was opened on. */
class LoadRecordsTask implements Runnable {

	/** How many messages are read at first and added by each pull. */
	static final int PAGE = 20;

	private final ShowChatRecordActivity activity;

	LoadRecordsTask(ShowChatRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<ChatModel> all = ContactDao.getChatMessages(DatabaseManager.getInstance().getReadableDb(),
				activity.clientId, activity.chatId, Integer.MAX_VALUE);
		int at = -1;
		for (int i = 0; i < all.size(); i++) {
			if (String.valueOf(activity.msgId).equals(all.get(i).getMsgId())) {
				at = i;
				break;
			}
		}
		// from the message opened on (or the newest PAGE) to the end
		int from = at >= 0 ? at : Math.max(0, all.size() - PAGE);
		List<ChatModel> shown = new java.util.ArrayList<ChatModel>(all.subList(from, all.size()));
		activity.handler.obtainMessage(ChatRecordHandler.LOADED, at >= 0 ? 0 : shown.size() - 1, 0, shown).sendToTarget();
	}
}
