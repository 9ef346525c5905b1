package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

/**
 * A long press removes the conversation (its messages and its row) from the list.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageListFragment fragment;

	ItemLongClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof ChatModel)) {
			return false;
		}
		ChatModel chat = (ChatModel) item;
		String chatId = chat.getGroupId() != null && chat.getGroupId().length() > 0 ? chat.getGroupId() : chat.getChatFrom();
		ContactDao.deleteMessages(DatabaseManager.getInstance().getWritableDb(), fragment.userId, chatId);
		ContactDao.deleteSession(DatabaseManager.getInstance().getWritableDb(), fragment.userId, chatId);
		fragment.loadMessages();
		return true;
	}
}
