package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;

/**
 * After the contacts changed: reads the account again and, on the main thread, redraws the feed so
 * names and avatars are current.
 */
class ContactSyncTask implements Runnable {

	final DynamicFragment fragment;

	ContactSyncTask(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		final UserInfoModel self = ContactDao.getContact(DatabaseManager.getInstance().getDatabase());
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				if (self != null) {
					fragment.selfContact = self;
				}
				if (fragment.adapter != null) {
					fragment.adapter.setData(fragment.dynamics);
				}
			}
		});
	}
}
