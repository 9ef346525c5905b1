package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;

import java.util.List;

/**
 * The forward screen's list: the account's friends and groups from the database, without the chat
 * the message comes from, shown on the main thread.
 */
class LoadContactsTask implements Runnable {

	private final SelectFriendActivity activity;

	LoadContactsTask(SelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<ContactModel> loaded = activity.excludeFriend(
				ContactDao.queryContacts(DatabaseManager.getInstance().getDatabase(), activity.clientId, true, "0"));
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.contacts.clear();
				activity.contacts.addAll(loaded);
				activity.friendAdapter.setData(activity.contacts);
			}
		});
	}
}
