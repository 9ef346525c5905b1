package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;

/**
 * A row of the private friend picker: in picking mode (type "2") the tick is all (the title bar's
 * "add" sends the picks); otherwise ticking a friend makes that one private at once.
 */
class ContactItemListener implements ContactPickerAdapter.OnContactClickListener {

	private final SelectPrivateFriendActivity activity;

	ContactItemListener(SelectPrivateFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactModel contact, boolean checked) {
		if ("2".equals(activity.type) || !checked) {
			return;
		}
		activity.sendRequest(contact.getId());
	}
}
