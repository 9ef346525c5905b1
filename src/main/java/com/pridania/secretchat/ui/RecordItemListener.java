package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.ChatRecordMessageAdapter;

/** The chat record's rows: holding one starts picking; a tap while picking picks or drops it. */
class RecordItemListener implements ChatRecordMessageAdapter.OnItemActionListener {

	private final ShowChatRecordActivity activity;

	RecordItemListener(ShowChatRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, ChatModel message) {
		if (!activity.selectedMessages.isEmpty()) {
			toggle(message);
		}
	}

	@Override
	public void onItemLongClick(int position, ChatModel message) {
		toggle(message);
	}

	private void toggle(ChatModel message) {
		if (!activity.selectedMessages.remove(message)) {
			activity.selectedMessages.add(message);
		}
		if (activity.selectedMessages.isEmpty()) {
			activity.clearSelection();
		} else {
			activity.adapter.updateSelection(activity.selectedMessages);
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.setButtonsEnabled(true);
		}
	}
}
