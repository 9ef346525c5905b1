package com.pridania.secretchat.ui;

/**
 * The chat's messages changed elsewhere: they are read again.
 */
class ReloadTask implements Runnable {

	private final ChattingActivity$MQTTBroadcastReceiver receiver;

	ReloadTask(ChattingActivity$MQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		new ReloadMessagesTask(receiver.activity).run();
	}
}
