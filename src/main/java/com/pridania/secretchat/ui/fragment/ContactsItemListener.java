package com.pridania.secretchat.ui.fragment;

import android.content.Intent;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.DetailDataActivity;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

/**
 * A contact of the list opens its details (type 1: a friend).
 */
class ContactsItemListener implements ContactListAdapter.OnContactClickListener {

	final ContactsFragment fragment;

	ContactsItemListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onContactClick(ContactModel contact, int position) {
		Intent intent = new Intent(fragment.context, DetailDataActivity.class);
		intent.putExtra("id", contact.getId());
		intent.putExtra("type", 1);
		intent.putExtra("nickName", contact.getNickName());
		intent.putExtra("icon", contact.getIcon());
		intent.putExtra("remark", contact.getRemark());
		fragment.startActivity(intent);
	}
}
