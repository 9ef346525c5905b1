package com.pridania.secretchat.ui.fragment;

import android.content.Context;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the conversations' messages the list shows, off the main thread.
 */
class SaveMessagesTask implements Runnable {

	final MessageListFragment fragment;
	final String accountId;
	final Context context;

	SaveMessagesTask(MessageListFragment fragment, String accountId, Context context) {
		this.fragment = fragment;
		this.accountId = accountId;
		this.context = context;
	}

	@Override
	public void run() {
		String clientId = accountId != null && accountId.length() > 0 ? accountId : fragment.userId;
		List<ChatModel> copy = new ArrayList<ChatModel>(fragment.messages);
		for (ChatModel chat : copy) {
			ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), chat, clientId);
		}
	}
}
