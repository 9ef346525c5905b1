package com.pridania.secretchat.ui.fragment;

/**
 * Reloads the message list once the server answered a request of it.
 */
class MessageListFragment_LoadingUnreadMessages implements Runnable {

	final MessageListFragment fragment;

	MessageListFragment_LoadingUnreadMessages(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadMessages();
	}
}
