package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

import java.util.List;

/** SetFriendDynamicActivity: the top bar shows how many contacts are checked. */
class FriendDynamicSelectionListener implements ContactListAdapter.OnSelectionChangedListener {

	private final SetFriendDynamicActivity activity;

	FriendDynamicSelectionListener(SetFriendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<ContactModel> selected) {
		activity.topBar.setRightText(selected.isEmpty() ? "" : "(" + selected.size() + ")");
	}
}
