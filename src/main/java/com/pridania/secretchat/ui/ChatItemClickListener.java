package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.ChatListAdapter;

/**
 * A conversation chosen in SelectFriendNewActivity is opened or sent to; taps within a second of
 * the last one are ignored.
 */
class ChatItemClickListener implements ChatListAdapter.OnChatItemClickListener {

	private final SelectFriendNewActivity activity;

	ChatItemClickListener(SelectFriendNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChatItemClick(ChatModel chat, int position) {
		long now = System.currentTimeMillis();
		if (now - activity.lastClickTime < 1000) {
			return;
		}
		activity.lastClickTime = now;
		activity.openChat(chat.getChatFrom(), chat.isGroup());
	}
}
