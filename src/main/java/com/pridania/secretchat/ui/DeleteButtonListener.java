package com.pridania.secretchat.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

/** The chat record's delete button: the picked messages leave the phone and the record, and picking ends. */
class DeleteButtonListener implements View.OnClickListener {

	private final ShowChatRecordActivity activity;

	DeleteButtonListener(ShowChatRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedMessages.isEmpty()) {
			return;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
		for (ChatModel message : activity.selectedMessages) {
			ContactDao.deleteMessage(db, activity.clientId, message.getMsgID() != null ? message.getMsgID() : message.getMsgId());
			activity.messages.remove(message);
		}
		ContactDao.updateChatSendState(db, activity.clientId, activity.chatId);
		activity.selectedMessages.clear();
		activity.clearSelection();
		activity.adapter.setMessages(activity.messages);
	}
}
