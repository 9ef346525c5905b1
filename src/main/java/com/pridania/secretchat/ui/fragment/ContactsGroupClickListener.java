package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.SelectAGroupActivity;

/**
 * The groups entry of the contacts header: opens the list of the account's groups.
 */
class ContactsGroupClickListener implements View.OnClickListener {

	final ContactsFragment fragment;

	ContactsGroupClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.context, SelectAGroupActivity.class));
	}
}
