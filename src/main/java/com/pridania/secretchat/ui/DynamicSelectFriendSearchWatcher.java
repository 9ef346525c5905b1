package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** DynamicSelectFriendActivity: the search box narrows the friends; empty shows them all again. */
class DynamicSelectFriendSearchWatcher implements TextWatcher {

	private final DynamicSelectFriendActivity activity;

	DynamicSelectFriendSearchWatcher(DynamicSelectFriendActivity activity) {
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
		activity.searchQuery = s.toString().trim();
		if (activity.searchQuery.length() == 0) {
			activity.contactAdapter.setContacts(activity.contacts);
		} else {
			activity.refreshSearchResults();
		}
	}
}
