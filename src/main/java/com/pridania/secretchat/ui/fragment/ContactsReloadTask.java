package com.pridania.secretchat.ui.fragment;

/**
 * Reloads the stored contacts when the contacts list comes back empty.
 */
class ContactsReloadTask implements Runnable {

	final ContactsFragment fragment;

	ContactsReloadTask(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ContactsLoadTask.load(fragment);
	}
}
