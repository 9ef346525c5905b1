package com.pridania.secretchat.ui;

import android.os.Handler;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.FileMsg;

import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadEncryptFileUtil;
import netlib.net.UploadListener;

/**
 * Sends a file message of SelectFriendNewActivity: a cloud file goes out at once; a local file is
 * uploaded first and goes out with the file id the upload returns.
 */
class FileSendTask implements Runnable {

	private final SelectFriendNewActivity activity;
	private final FileMsg fileMsg;
	private final String clientId;
	private final String msgId;
	private final Handler handler;
	private final ChatModel model;

	FileSendTask(SelectFriendNewActivity activity, FileMsg fileMsg, String clientId, String msgId, Handler handler, ChatModel model) {
		this.activity = activity;
		this.fileMsg = fileMsg;
		this.clientId = clientId;
		this.msgId = msgId;
		this.handler = handler;
		this.model = model;
	}

	private void send() {
		final String json = new Gson().toJson(fileMsg);
		model.setMsg(json);
		ContactDao.saveMessage(DatabaseManager.getInstance().getWriteDb(), model, clientId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.sendMessageWithMode(json, "file", json, msgId, activity.latitude, activity.longitude,
						activity.city, activity.address, activity.audioTime, 0, 0);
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
		UploadEncryptFileUtil.getInstance(activity).excute(com.pridania.secretchat.service.request.UrlBuilder.buildUrl(activity, 3)
				+ "command=uploadFile", params, files, new UploadListener() {
			@Override
			public void Success(String data) {
				fileMsg.setFileId(data);
				fileMsg.setFileState("1");
				send();
			}

			@Override
			public void Fail(String errcode) {
				ContactDao.updateChatStatus(DatabaseManager.getInstance().getWriteDb(), clientId, msgId, false);
				handler.post(new Runnable() {
					@Override
					public void run() {
						activity.onSendResult(null, "10", msgId);
					}
				});
			}

			@Override
			public void updateProgress(int progress) {
			}
		});
	}
}
