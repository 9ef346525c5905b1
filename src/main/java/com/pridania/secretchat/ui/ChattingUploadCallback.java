package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.util.ThreadManager;

import netlib.net.UploadListener;

/**
 * A media file of the chat was uploaded: the message goes out with the file's address; a failed
 * upload marks it failed.
 */
class ChattingUploadCallback implements UploadListener {

	private final ChattingActivity activity;
	private final ChatModel message;
	private final String msgId;
	private final String msgType;
	private final String filePath;

	ChattingUploadCallback(ChattingActivity activity, ChatModel message, String msgId, String msgType, String filePath) {
		this.activity = activity;
		this.message = message;
		this.msgId = msgId;
		this.msgType = msgType;
		this.filePath = filePath;
	}

	@Override
	public void Success(String data) {
		message.setUploading(false);
		ChattingActivity.sendOutgoingWithMode(activity, data, msgType, filePath, msgId, message.getLat(), message.getLon(),
				message.getCity(), message.getAddrees(), message.getAudioTime());
	}

	@Override
	public void Fail(String errcode) {
		ThreadManager.getInstance().getIoExecutor().execute(new RetrySendTask(activity, msgId));
	}

	@Override
	public void updateProgress(int progress) {
	}
}
