package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.SearchChatRecordActivity;

/**
 * The list's header (the search bar) opens the search of chat records.
 */
class MessageListHeaderClickListener implements View.OnClickListener {

	final MessageListFragment fragment;

	MessageListHeaderClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, SearchChatRecordActivity.class));
	}
}
