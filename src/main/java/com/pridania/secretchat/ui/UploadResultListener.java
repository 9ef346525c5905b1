package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import netlib.net.UploadListener;

/**
 * A media file of SelectFriendNewActivity was uploaded: the message goes out with the file's
 * address; a failed upload counts as a failed send.
 */
class UploadResultListener implements UploadListener {

	private final SelectFriendNewActivity activity;
	private final ChatModel model;
	private final String msgId;
	private final String type;
	private final String file;

	UploadResultListener(SelectFriendNewActivity activity, ChatModel model, String msgId, String type, String file) {
		this.activity = activity;
		this.model = model;
		this.msgId = msgId;
		this.type = type;
		this.file = file;
	}

	@Override
	public void Success(String data) {
		model.setUploading(false);
		activity.sendMessageWithMode(data, type, file, msgId, activity.latitude, activity.longitude, activity.city,
				activity.address, activity.audioTime, model.getWidth(), model.getHeight());
	}

	@Override
	public void Fail(String errcode) {
		ContactDao.updateChatStatus(DatabaseManager.getInstance().getWriteDb(), activity.clientId, msgId, false);
		activity.onSendResult(null, "10", msgId);
	}

	@Override
	public void updateProgress(int progress) {
	}
}
