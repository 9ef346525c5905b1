package com.pridania.secretchat.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridania.secretchat.service.model.ChatModel;

import netlib.net.UploadListener;

/**
 * A file of the chat record uploaded: its address (the reply's url) is sent to the group as a message
 * of its kind; a failed upload marks the message failed.
 */
class UploadResultCallback implements UploadListener {

	private final ShowChatRecordActivity activity;
	private final String type;
	private final String path;
	private final String msgId;
	private final ChatModel chatModel;

	UploadResultCallback(ShowChatRecordActivity activity, String type, String path, String msgId, ChatModel chatModel) {
		this.activity = activity;
		this.type = type;
		this.path = path;
		this.msgId = msgId;
		this.chatModel = chatModel;
	}

	@Override
	public void Success(String data) {
		String url = null;
		try {
			JsonObject json = new JsonParser().parse(data).getAsJsonObject();
			if (json.has("url")) {
				url = json.get("url").getAsString();
			} else if (json.has("data") && json.get("data").isJsonObject() && json.getAsJsonObject("data").has("url")) {
				url = json.getAsJsonObject("data").get("url").getAsString();
			}
		} catch (RuntimeException e) {
			url = null;
		}
		if (url == null) {
			Fail("no url");
			return;
		}
		activity.sendMessage(url, type, path, msgId, chatModel.getLat(), chatModel.getLon(), chatModel.getCity(),
				chatModel.getAddrees(), chatModel.getAudioTime());
	}

	@Override
	public void Fail(String errcode) {
		activity.adapter.setFailed(msgId, null);
		activity.listView.post(new Runnable() {
			@Override
			public void run() {
				activity.adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void updateProgress(int progress) {
	}
}
