package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.AddContactsActivity;

/**
 * The title bar's left button: opens adding a contact.
 */
class ContactsTitleLeftListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsTitleLeftListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, AddContactsActivity.class));
	}
}
