package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.util.DeviceUtil;

import java.util.List;

/**
 * Reads the account's stored contacts off the main thread, then shows them in the contacts list.
 */
class ContactsLoadTask implements Runnable {

	final ContactsFragment fragment;

	ContactsLoadTask(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		load(fragment);
	}

	static void load(final ContactsFragment fragment) {
		final List<ContactModel> stored = ContactDao.getContacts(
				DatabaseManager.getInstance().getDatabase(), fragment.userId, false, DeviceUtil.getType());
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				show(fragment, stored);
			}
		});
	}

	/** Puts list into the fragment's contacts and its views; on the main thread. */
	static void show(ContactsFragment fragment, List<ContactModel> list) {
		fragment.contacts.clear();
		if (list != null) {
			fragment.contacts.addAll(list);
		}
		fragment.ready = true;
		if (fragment.adapter != null) {
			fragment.adapter.setContacts(fragment.contacts);
		}
		if (fragment.footerText != null) {
			fragment.footerText.setText(String.valueOf(fragment.contacts.size()));
		}
		if (fragment.loading != null) {
			fragment.loading.setVisibility(android.view.View.GONE);
		}
	}
}
