package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.SearchFriendActivity;

/**
 * The search entry of the contacts header: opens the friend search.
 */
class ContactsSearchClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsSearchClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, SearchFriendActivity.class));
	}
}
