package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

/**
 * SetFriendDynamicActivity: a checked contact gets the dynamic setting, an unchecked one loses it:
 * type 1 hides the contact's dynamics from the account (dynamicMy), else the account's dynamics from
 * the contact (dynamicFriend). Stored with the contact.
 */
class FriendDynamicItemSelectedListener implements ContactListAdapter.OnSingleItemSelectedListener {

	private final SetFriendDynamicActivity activity;

	FriendDynamicItemSelectedListener(SetFriendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(ContactModel contact, boolean checked) {
		String flag = checked ? "1" : "0";
		String dynamicMy = contact.getDynamicMy() == null ? "0" : contact.getDynamicMy();
		String dynamicFriend = contact.getDynamicFriend() == null ? "0" : contact.getDynamicFriend();
		if (activity.contactType == 1) {
			dynamicMy = flag;
		} else {
			dynamicFriend = flag;
		}
		contact.setDynamicMy(dynamicMy);
		contact.setDynamicFriend(dynamicFriend);
		ContactDao.updateDynamicType(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId,
				contact.getId(), dynamicMy, dynamicFriend);
	}
}
