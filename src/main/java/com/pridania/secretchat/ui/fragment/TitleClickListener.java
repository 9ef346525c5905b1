package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * A click on the title bar scrolls the message list back to its top.
 */
class TitleClickListener implements View.OnClickListener {

	final MessageListFragment fragment;

	TitleClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listView != null) {
			fragment.listView.setSelection(0);
		}
	}
}
