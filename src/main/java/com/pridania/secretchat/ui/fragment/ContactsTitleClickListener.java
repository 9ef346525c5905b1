package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * A click on the title bar scrolls the list back to its top.
 */
class ContactsTitleClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsTitleClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listView != null) {
			fragment.listView.setSelection(0);
		}
	}
}
