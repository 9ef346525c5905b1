package com.pridania.secretchat.ui.fragment;

/**
 * Refreshes the feed; posted with a delay after a push that changes it.
 */
class DelayedRefreshTask implements Runnable {

	final DynamicFragment$MQTTBroadcastReceiver receiver;

	DelayedRefreshTask(DynamicFragment$MQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.fragment.onRefresh();
	}
}
