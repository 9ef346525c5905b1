package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

/** A long press on SelectOneFriendActivity chooses the contact like a tap. */
class SelectOneFriendLongClickListener implements ContactListAdapter.OnContactClickListener {

	private final SelectOneFriendActivity activity;

	SelectOneFriendLongClickListener(SelectOneFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactModel contact, int position) {
		new SelectOneFriendClickListener(activity).onContactClick(contact, position);
	}
}
