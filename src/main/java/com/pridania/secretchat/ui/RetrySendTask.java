package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

/**
 * A send got no good answer: the message is stored as failed and its bubble shows it, so the
 * user can send it again.
 */
class RetrySendTask implements Runnable {

	private final ChattingActivity activity;
	private final String msgId;

	RetrySendTask(ChattingActivity activity, String msgId) {
		this.activity = activity;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		ContactDao.updateMessageFailed(DatabaseManager.getInstance().getWritableDb(), activity.clientId, msgId);
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatModel message = activity.chatAdapter.getMessageAt(activity.chatAdapter.indexOf(msgId));
				if (message != null) {
					message.setSend(false);
					message.setSuccuss(false);
					message.setMessage_state(2);
					activity.chatAdapter.notifyChanged();
				}
			}
		});
	}
}
