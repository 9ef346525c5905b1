package com.pridania.secretchat.ui;

import android.os.Handler;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadEncryptFileUtil;
import netlib.net.UploadListener;

/**
 * Sends a file message of the chat: a cloud file goes out at once; a local file is uploaded first
 * and goes out with the file id the upload returns.
 */
class ChattingFileSendTask implements Runnable {

	private final ChattingActivity activity;
	private final FileMsg fileMsg;
	private final String clientId;
	private final String msgId;
	private final ChatModel message;
	private final Handler handler;

	ChattingFileSendTask(ChattingActivity activity, FileMsg fileMsg, String clientId, String msgId, ChatModel message, Handler handler) {
		this.activity = activity;
		this.fileMsg = fileMsg;
		this.clientId = clientId;
		this.msgId = msgId;
		this.message = message;
		this.handler = handler;
	}

	private void send() {
		final String json = new Gson().toJson(fileMsg);
		message.setMsg(json);
		message.setUploading(false);
		ContactDao.saveMessage(DatabaseManager.getInstance().getWriteDb(), message, clientId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.chatAdapter.notifyChanged();
				ChattingActivity.sendOutgoingWithMode(activity, json, "file", json, msgId, activity.mapLat, activity.mapLon,
						activity.mapCity, activity.mapAddress, activity.mediaMode);
			}
		});
	}

	@Override
	public void run() {
		if ("yes".equals(fileMsg.getIsCloudFile()) || fileMsg.getFilePath() == null || fileMsg.getFilePath().length() == 0) {
			fileMsg.setFileState("1");
			send();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "file");
		Map<String, String> files = new HashMap<String, String>();
		files.put("file1", fileMsg.getFilePath());
		UploadEncryptFileUtil.getInstance(activity).excute(UrlBuilder.buildUrl(activity, 3) + "command=uploadFile", params, files,
				new UploadListener() {
					@Override
					public void Success(String data) {
						fileMsg.setFileId(data);
						fileMsg.setFileState("1");
						send();
					}

					@Override
					public void Fail(String errcode) {
						ThreadManager.getInstance().getIoExecutor().execute(new RetrySendTask(activity, msgId));
					}

					@Override
					public void updateProgress(int progress) {
					}
				});
	}
}
