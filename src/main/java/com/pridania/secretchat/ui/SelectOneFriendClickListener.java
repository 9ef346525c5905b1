package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;

/** A contact tapped on SelectOneFriendActivity goes back to the caller as request 1 ("chatid", "type"). */
class SelectOneFriendClickListener implements ContactListAdapter.OnContactClickListener {

	private final SelectOneFriendActivity activity;

	SelectOneFriendClickListener(SelectOneFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(ContactModel contact, int position) {
		Intent data = new Intent();
		data.putExtra("chatid", contact.getId());
		data.putExtra("type", "friend");
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
