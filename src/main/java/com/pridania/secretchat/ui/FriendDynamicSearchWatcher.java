package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** SetFriendDynamicActivity: the search box filters the contacts; empty shows them all. */
class FriendDynamicSearchWatcher implements TextWatcher {

	private final SetFriendDynamicActivity activity;

	FriendDynamicSearchWatcher(SetFriendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString().trim();
		if (activity.keyword.length() == 0) {
			activity.contactAdapter.setData(activity.contacts);
		} else {
			activity.filterContacts();
		}
	}
}
