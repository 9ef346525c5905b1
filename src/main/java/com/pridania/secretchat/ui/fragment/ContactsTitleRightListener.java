package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The title bar's right button: shows or hides the menu.
 */
class ContactsTitleRightListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsTitleRightListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleMenu();
	}
}
