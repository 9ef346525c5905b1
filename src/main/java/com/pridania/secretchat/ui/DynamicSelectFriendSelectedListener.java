package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.SelectedContactAdapter;

/** DynamicSelectFriendActivity: a tap on a chosen friend takes it off the choice. */
class DynamicSelectFriendSelectedListener implements SelectedContactAdapter.OnItemClickListener {

	private final DynamicSelectFriendActivity activity;

	DynamicSelectFriendSelectedListener(DynamicSelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ContactModel contact, int position) {
		activity.selectedIds.remove(contact.getId());
		activity.contactsById.remove(contact.getId());
		contact.setChick(false);
		activity.selectedAdapter.setData(activity.selectedContacts(activity.selectedIds));
		activity.contactAdapter.notifyDataSetChanged();
	}
}
