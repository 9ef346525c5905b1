package com.pridania.secretchat.ui;

/**
 * The first load of the public-number chats: the channels' new messages are fetched from the
 * server and kept, then the chats are read from the database.
 */
class ListLoadTask implements Runnable {

	private final SecureMsgListActivity activity;

	ListLoadTask(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ChannelMessagesRequest.fetchAndSave(activity.getApplicationContext(), activity.clientId, null);
		new PublicNumberLoadTask(activity).run();
	}
}
