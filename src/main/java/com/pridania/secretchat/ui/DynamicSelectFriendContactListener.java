package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;

/** DynamicSelectFriendActivity: a checked friend joins the chosen row, an unchecked one leaves it. */
class DynamicSelectFriendContactListener implements ContactPickerAdapter.OnContactClickListener {

	private final DynamicSelectFriendActivity activity;

	DynamicSelectFriendContactListener(DynamicSelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactModel contact, boolean checked) {
		if (checked) {
			activity.selectedIds.add(contact.getId());
			activity.contactsById.put(contact.getId(), contact);
		} else {
			activity.selectedIds.remove(contact.getId());
			activity.contactsById.remove(contact.getId());
		}
		activity.selectedAdapter.setData(activity.selectedContacts(activity.selectedIds));
	}
}
