package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.SearchChatRecordActivity;

/**
 * The list's header (the search bar) opens the search of chat records.
 */
class HeaderClickListener2 implements View.OnClickListener {

	final MessageListFragment fragment;

	HeaderClickListener2(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, SearchChatRecordActivity.class));
	}
}
