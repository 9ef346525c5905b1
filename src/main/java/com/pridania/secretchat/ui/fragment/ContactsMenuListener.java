package com.pridania.secretchat.ui.fragment;

import android.view.View;

import com.pridania.secretchat.ui.view.MenuPopupWindow;

/**
 * An item of the contacts page's title menu.
 */
class ContactsMenuListener implements MenuPopupWindow.OnMenuItemClickListener {

	final ContactsFragment fragment;

	ContactsMenuListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(View item) {
		fragment.menuShown = false;
		MenuActions.open(fragment, item);
	}
}
