package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.BubbleAdapter;

/**
 * A tap on a bubble: while selecting, the message joins or leaves the selection; else a message
 * of the other side is marked read.
 */
class MessageClickListener implements BubbleAdapter.OnMessageClickListener {

	private final ChattingActivity activity;

	MessageClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageClick(ChatModel message, int position) {
		if (activity.chatAdapter.isSelectMode()) {
			if (message.isSelect()) {
				activity.selectedMessages.add(message);
				activity.selectedList.add(message);
				activity.selectedPositions.add(position);
				activity.selectedMessageMap.put(message.getMsgID(), message);
			} else {
				activity.selectedMessages.remove(message);
				activity.selectedList.remove(message);
				activity.selectedPositions.remove(Integer.valueOf(position));
				activity.selectedMessageMap.remove(message.getMsgID());
			}
		} else if (!message.isMy() && !message.isRead()) {
			activity.markMessageRead(message);
		}
	}
}
