package com.pridania.secretchat.ui.fragment;

/**
 * Refreshes the feed; posted with a delay after a push that changes it.
 */
class DelayedRefreshTask implements Runnable {

	final DynamicFragmentMQTTBroadcastReceiver receiver;

	DelayedRefreshTask(DynamicFragmentMQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.fragment.onRefresh();
	}
}
