package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.BubbleAdapter;

/**
 * A long tap on a bubble starts selecting messages with that one selected.
 */
class MessageMenuListener implements BubbleAdapter.OnMessageMenuListener {

	private final ChattingActivity activity;

	MessageMenuListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageMenu(ChatModel message, int position, View view) {
		activity.chatAdapter.setSelectMode(true);
		activity.bottomView.setSelectMode(false);
		message.setSelect(true);
		activity.selectedMessages.add(message);
		activity.selectedList.add(message);
		activity.selectedPositions.add(position);
		activity.selectedMessageMap.put(message.getMsgID(), message);
		activity.chatAdapter.notifyChanged();
	}
}
