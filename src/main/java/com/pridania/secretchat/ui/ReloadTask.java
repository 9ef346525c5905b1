package com.pridania.secretchat.ui;

/**
 * The chat's messages changed elsewhere: they are read again.
 */
class ReloadTask implements Runnable {

	private final ChattingActivityMQTTBroadcastReceiver receiver;

	ReloadTask(ChattingActivityMQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		new ReloadMessagesTask(receiver.activity).run();
	}
}
