package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import netlib.net.UploadListener;

/**
 * A media file forwarded by SelectFriendActivity was uploaded: the message goes out with the
 * file's address; a failed upload counts as a failed send.
 */
class UploadCallback implements UploadListener {

	private final SelectFriendActivity activity;
	private final ChatModel chat;
	private final String sendId;
	private final String msgType;
	private final String file;

	UploadCallback(SelectFriendActivity activity, ChatModel chat, String sendId, String msgType, String file) {
		this.activity = activity;
		this.chat = chat;
		this.sendId = sendId;
		this.msgType = msgType;
		this.file = file;
	}

	@Override
	public void Success(String data) {
		chat.setUploading(false);
		activity.sendMessageWithCurrentMode(data, msgType, file, sendId, chat.getLat(), chat.getLon(), chat.getCity(),
				chat.getAddrees(), chat.getAudioTime(), chat.getWidth(), chat.getHeight());
	}

	@Override
	public void Fail(String errcode) {
		ContactDao.updateSendState(DatabaseManager.getInstance().getChatDatabase(), activity.clientId, sendId, false);
		activity.onSendResult(null, "10", sendId);
	}

	@Override
	public void updateProgress(int progress) {
	}
}
