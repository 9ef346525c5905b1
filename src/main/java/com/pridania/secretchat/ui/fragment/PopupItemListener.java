package com.pridania.secretchat.ui.fragment;

import android.view.View;

import com.pridania.secretchat.ui.view.MenuPopupWindow;

/**
 * An item of the message list's title menu.
 */
class PopupItemListener implements MenuPopupWindow.OnMenuItemClickListener {

	final MessageListFragment fragment;

	PopupItemListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(View item) {
		fragment.menuShowing = false;
		MenuActions.open(fragment, item);
	}
}
