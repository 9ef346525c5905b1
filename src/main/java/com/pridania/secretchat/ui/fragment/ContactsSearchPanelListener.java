package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.view.SearchPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the contacts list to the contacts whose name or remark holds the keyword; an empty
 * keyword shows them all.
 */
class ContactsSearchPanelListener implements SearchPanel.OnSearchListener {

	final ContactsFragment fragment;

	ContactsSearchPanelListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearch(String keyword) {
		if (fragment.adapter == null) {
			return;
		}
		if (keyword == null || keyword.length() == 0) {
			fragment.adapter.setContacts(fragment.contacts);
			return;
		}
		List<ContactModel> found = new ArrayList<ContactModel>();
		for (ContactModel contact : fragment.contacts) {
			if ((contact.getNickName() != null && contact.getNickName().contains(keyword))
					|| (contact.getRemark() != null && contact.getRemark().contains(keyword))) {
				found.add(contact);
			}
		}
		fragment.adapter.setContacts(found);
	}
}
