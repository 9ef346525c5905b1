package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetUseListModel;

/**
 * Shows how many groups the account joined in the list's header.
 */
class GroupsListListener implements Response.Listener<GetUseListModel> {

	final ContactsFragment fragment;

	GroupsListListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(GetUseListModel response) {
		if (response == null || fragment.headerText == null) {
			return;
		}
		int count = response.getData() != null ? response.getData().size() : response.getGroupCount();
		fragment.headerText.setText(String.valueOf(count));
	}
}
