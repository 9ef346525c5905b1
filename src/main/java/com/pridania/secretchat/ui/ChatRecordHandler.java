package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.List;

/**
 * The chat record screen's main thread: LOADED shows the record (obj, the messages) at the message
 * the screen was opened on (arg1); MORE shows it after older messages were added, keeping the row
 * in view.
 */
class ChatRecordHandler extends Handler {

	static final int LOADED = 1;
	static final int MORE = 2;

	private final ShowChatRecordActivity activity;

	ChatRecordHandler(ShowChatRecordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what != LOADED && msg.what != MORE) {
			return;
		}
		List<ChatModel> loaded = (List<ChatModel>) msg.obj;
		int added = loaded.size() - activity.messages.size();
		activity.messages.clear();
		activity.messages.addAll(loaded);
		activity.adapter.setMessages(activity.messages);
		if (msg.what == LOADED) {
			activity.lastPosition = msg.arg1;
			activity.listView.setSelection(Math.max(0, msg.arg1));
		} else {
			activity.listView.setSelection(Math.max(0, added));
			activity.refreshLayout.refreshComplete();
		}
	}
}
