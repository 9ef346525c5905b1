package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.List;

/**
 * Reads the conversations (without the one with the excluded friend) and shows them.
 */
class ChatPreloadTask implements Runnable {

	private final SelectFriendNewActivity activity;

	ChatPreloadTask(SelectFriendNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<ChatModel> sessions = ContactDao.getSessionList(DatabaseManager.getInstance().getReadDb(), activity.clientId);
		final List<ChatModel> list = SelectFriendNewActivity.removeDuplicates(SelectFriendNewActivity.filterOutFriend(activity, sessions));
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.chatModels.clear();
				activity.chatModels.addAll(list);
				activity.searchChats(activity.keyword);
			}
		});
	}
}
