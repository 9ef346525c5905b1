package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;

/**
 * Stores the account itself as a contact of its own (so its moments show its name and avatar).
 */
class ContactSaveTask implements Runnable {

	final DynamicFragment fragment;
	final ContactModel contact;

	ContactSaveTask(DynamicFragment fragment, ContactModel contact) {
		this.fragment = fragment;
		this.contact = contact;
	}

	@Override
	public void run() {
		ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), contact, fragment.clientId);
	}
}
