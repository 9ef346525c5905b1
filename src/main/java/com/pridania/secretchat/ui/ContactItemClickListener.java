package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

/** A contact or group picked on the forward screen: it becomes the target and is asked to confirm. */
class ContactItemClickListener implements ContactListAdapter.OnContactClickListener {

	private final SelectFriendActivity activity;

	ContactItemClickListener(SelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactModel contact, int position) {
		activity.selectedContact = contact;
		activity.chatId = contact.getId();
		boolean group = contact.getGroupName() != null;
		activity.chatType = group ? "group" : "person";
		String remark = contact.getRemark();
		activity.chatName = group ? contact.getGroupName()
				: remark != null && remark.length() > 0 ? remark : contact.getNickName();
		activity.contactPicker.showTip(activity.getResources().getString(R.string.forward),
				activity.getResources().getString(R.string.forward_to_contact, activity.chatName), true, true);
	}
}
