package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

/**
 * The server took message messageId (its id there: serverMsgId): stored and shown as sent.
 */
class MarkSentTask implements Runnable {

	private final ChattingActivity activity;
	private final String messageId;
	private final String serverMsgId;

	MarkSentTask(ChattingActivity activity, String messageId, String serverMsgId) {
		this.activity = activity;
		this.messageId = messageId;
		this.serverMsgId = serverMsgId;
	}

	@Override
	public void run() {
		ContactDao.updateSendState(DatabaseManager.getInstance().getWritableDb(), activity.clientId, messageId, true);
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatModel message = activity.chatAdapter.getMessageAt(activity.chatAdapter.indexOf(messageId));
				if (message != null) {
					message.setServerMsgId(serverMsgId);
					message.setSend(true);
					message.setSuccuss(true);
					message.setMessage_state(3);
					activity.chatAdapter.notifyChanged();
				}
			}
		});
	}
}
