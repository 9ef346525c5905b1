package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The header search field of SelectOneFriendActivity: filters the contacts as the keyword changes. */
class SelectOneFriendSearchWatcher implements TextWatcher {

	private final SelectOneFriendActivity activity;

	SelectOneFriendSearchWatcher(SelectOneFriendActivity activity) {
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
		activity.filterContacts();
	}
}
