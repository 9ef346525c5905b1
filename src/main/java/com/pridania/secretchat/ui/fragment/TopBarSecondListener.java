package com.pridania.secretchat.ui.fragment;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The message list's right title button (add): shows or hides the menu.
 */
class TopBarSecondListener implements TopBarTitleView.TopBarTitleViewListener {

	final MessageListFragment fragment;

	TopBarSecondListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTitleViewClick(View v) {
		fragment.toggleMenu();
	}
}
