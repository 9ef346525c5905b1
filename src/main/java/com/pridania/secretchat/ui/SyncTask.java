package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * A recall was accepted: the recalled message is removed from the chat and from the database.
 */
class SyncTask implements Runnable {

	private final ChattingActivity activity;

	SyncTask(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String msgId = activity.recallMsgId;
		if (msgId == null || msgId.length() == 0) {
			return;
		}
		ContactDao.deleteMessage(DatabaseManager.getInstance().getWritableDb(), activity.clientId, msgId);
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.chatAdapter.removeMessage(msgId);
				activity.recallMsgId = "";
			}
		});
	}
}
