package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.ChatMessageAdapter;

/** The chat record's rows: holding one starts picking; a tap while picking ticks or unticks it. */
class ChatAdapterCallback implements ChatMessageAdapter.OnItemActionListener {

	private final MyJsonFileActivity activity;

	ChatAdapterCallback(MyJsonFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, ChatModel message) {
		if (activity.isEditing) {
			JsonRecordEdit.toggle(activity, position, message);
		}
	}

	@Override
	public void onItemLongClick(int position, ChatModel message) {
		if (!activity.isEditing) {
			JsonRecordEdit.startEditing(activity);
		}
		JsonRecordEdit.toggle(activity, position, message);
	}
}
