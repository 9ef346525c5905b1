package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.NewFriendActivity;

/**
 * The new-friends entry of the contacts header: opens the friend requests.
 */
class ContactsEntryClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsEntryClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, NewFriendActivity.class));
	}
}
