package com.pridania.secretchat.replace.activity;

/** DynamicActionView: the feed asks the server for what is newer, a moment after a push said so. */
class DelayedRefreshRunnable implements Runnable {

	private final DynamicActionViewMQTTBroadcastReceiver receiver;

	DelayedRefreshRunnable(DynamicActionViewMQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.actionView.refreshTop();
	}
}
