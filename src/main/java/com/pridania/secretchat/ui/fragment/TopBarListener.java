package com.pridania.secretchat.ui.fragment;

import android.content.Intent;

import com.pridania.secretchat.ui.SearchChatRecordActivity;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The message list's left title button (the search icon): opens the search of chat records.
 */
class TopBarListener implements TopBarTitleView.TopBarLeftListener {

	final MessageListFragment fragment;

	TopBarListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick() {
		fragment.startActivity(new Intent(fragment.context, SearchChatRecordActivity.class));
	}
}
