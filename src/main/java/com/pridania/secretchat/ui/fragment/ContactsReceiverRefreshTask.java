package com.pridania.secretchat.ui.fragment;

/**
 * Reloads the stored contacts after a push that changed them.
 */
class ContactsReceiverRefreshTask implements Runnable {

	final ContactsFragmentMQTTBroadcastReceiver receiver;

	ContactsReceiverRefreshTask(ContactsFragmentMQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		ContactsLoadTask.load(receiver.fragment);
	}
}
