package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the conversations of SelectFriendNewActivity as the search text changes.
 */
class SelectFriendNewSearchWatcher implements TextWatcher {

	private final SelectFriendNewActivity activity;

	SelectFriendNewSearchWatcher(SelectFriendNewActivity activity) {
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
		activity.searchChats(activity.keyword);
	}
}
