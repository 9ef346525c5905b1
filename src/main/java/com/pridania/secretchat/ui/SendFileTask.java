package com.pridania.secretchat.ui;

import android.os.Handler;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadEncryptFileUtil;
import netlib.net.UploadListener;

/**
 * Sends a file forwarded by SelectFriendActivity: a cloud file goes out at once; a local file is
 * uploaded first and goes out with the file id the upload returns.
 */
class SendFileTask implements Runnable {

	private final SelectFriendActivity activity;
	private final FileMsg fileMsg;
	private final String accountId;
	private final String sendId;
	private final Handler handler;
	private final ChatModel chat;

	SendFileTask(SelectFriendActivity activity, FileMsg fileMsg, String accountId, String sendId, Handler handler, ChatModel chat) {
		this.activity = activity;
		this.fileMsg = fileMsg;
		this.accountId = accountId;
		this.sendId = sendId;
		this.handler = handler;
		this.chat = chat;
	}

	private void send() {
		final String json = new Gson().toJson(fileMsg);
		chat.setMsg(json);
		ContactDao.saveChat(DatabaseManager.getInstance().getChatDatabase(), chat, accountId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.sendMessageWithCurrentMode(json, "file", json, sendId, "", "", "", "", 0, 0, 0);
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
		UploadEncryptFileUtil.getInstance(activity).excute(UrlBuilder.getServerUrl(activity, 3) + "command=uploadFile",
				params, files, new UploadListener() {
			@Override
			public void Success(String data) {
				fileMsg.setFileId(data);
				fileMsg.setFileState("1");
				send();
			}

			@Override
			public void Fail(String errcode) {
				ContactDao.updateSendState(DatabaseManager.getInstance().getChatDatabase(), accountId, sendId, false);
				handler.post(new Runnable() {
					@Override
					public void run() {
						activity.onSendResult(null, "10", sendId);
					}
				});
			}

			@Override
			public void updateProgress(int progress) {
			}
		});
	}
}
