package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search field of the contact pickers (SelectFriendActivity, SelectPrivateFriendActivity,
 * MyPrivateFriendActivity): an empty field shows the whole list again, other text searches it (the
 * forward screen filters its list by the field's text).
 */
class SearchTextWatcher implements TextWatcher {

	private final SelectFriendActivity forward;
	private final SelectPrivateFriendActivity picker;
	private final MyPrivateFriendActivity privates;

	SearchTextWatcher(SelectFriendActivity activity) {
		this.forward = activity;
		this.picker = null;
		this.privates = null;
	}

	SearchTextWatcher(SelectPrivateFriendActivity activity) {
		this.forward = null;
		this.picker = activity;
		this.privates = null;
	}

	SearchTextWatcher(MyPrivateFriendActivity activity) {
		this.forward = null;
		this.picker = null;
		this.privates = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (forward != null) {
			forward.reloadContacts();
		} else if (picker != null) {
			picker.keyword = keyword;
			if (keyword.length() == 0) {
				picker.adapter.setContacts(picker.contacts);
			} else {
				picker.loadContacts();
			}
		} else {
			privates.keyword = keyword;
			if (keyword.length() == 0) {
				privates.contactAdapter.a(privates.contacts);
			} else {
				privates.loadContacts();
			}
		}
	}
}
