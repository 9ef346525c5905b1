package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.PrivateFriendListAdapter;

/**
 * A private friend tapped: its settings screen opens, marked as opened from the private friend
 * list (so leaving it returns here).
 */
class ContactActionListener implements PrivateFriendListAdapter.OnContactActionListener {

	private final MyPrivateFriendActivity activity;

	ContactActionListener(MyPrivateFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactAction(ContactModel contact) {
		Intent intent = new Intent(activity, FriendDataSetActivity.class);
		intent.putExtra("id", contact.getId());
		intent.putExtra("nickName", contact.getNickName());
		intent.putExtra("icon", contact.getIcon());
		intent.putExtra("IsPrivateFriend", true);
		activity.startActivity(intent);
	}
}
