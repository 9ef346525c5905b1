package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The footer (the contacts count) asks the server for the list again.
 */
class ContactsFooterClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsFooterClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onRefresh();
	}
}
