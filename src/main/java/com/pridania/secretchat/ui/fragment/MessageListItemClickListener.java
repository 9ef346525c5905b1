package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.ChattingActivity;

/**
 * A conversation of the list opens the chat with its other side (or its group).
 */
class MessageListItemClickListener implements AdapterView.OnItemClickListener {

	final MessageListFragment fragment;

	MessageListItemClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof ChatModel)) {
			return;
		}
		ChatModel chat = (ChatModel) item;
		boolean group = chat.getGroupId() != null && chat.getGroupId().length() > 0;
		Intent intent = new Intent(fragment.context, ChattingActivity.class);
		intent.putExtra("id", group ? chat.getGroupId() : chat.getChatFrom());
		intent.putExtra("nickName", group ? chat.getGroupName() : chat.getNickName());
		intent.putExtra("type", group ? "group" : "simple");
		fragment.startActivity(intent);
	}
}
