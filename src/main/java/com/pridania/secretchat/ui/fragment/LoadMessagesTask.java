package com.pridania.secretchat.ui.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the account's conversations (the newest message of each, newest first, with its unread
 * count) off the main thread, then shows them.
 */
class LoadMessagesTask implements Runnable {

	final MessageListFragment fragment;
	final String accountId;

	LoadMessagesTask(MessageListFragment fragment, String accountId) {
		this.fragment = fragment;
		this.accountId = accountId;
	}

	@Override
	public void run() {
		String clientId = accountId != null && accountId.length() > 0 ? accountId : fragment.userId;
		final List<ChatModel> list = new ArrayList<ChatModel>();
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		Gson gson = new Gson();
		Cursor c = db.rawQuery("SELECT m.json, s.unread FROM session s JOIN chatMessage m ON m.autonum ="
				+ " (SELECT max(autonum) FROM chatMessage WHERE clientId = s.clientId AND chatId = s.chatId)"
				+ " WHERE s.clientId = ? ORDER BY m.autonum DESC", new String[]{clientId});
		try {
			while (c.moveToNext()) {
				ChatModel chat = gson.fromJson(c.getString(0), ChatModel.class);
				if (chat != null) {
					chat.setUnReadNum(c.getInt(1));
					list.add(chat);
				}
			}
		} finally {
			c.close();
		}
		fragment.refreshHandler.post(new Runnable() {
			@Override
			public void run() {
				fragment.messages.clear();
				fragment.messages.addAll(list);
				if (fragment.adapter != null) {
					fragment.adapter.setData(fragment.messages);
				}
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				}
				fragment.hasLoaded = true;
			}
		});
	}
}
