package com.pridania.secretchat.ui.fragment;

/**
 * A push changed the explore feed: refreshes it on the main thread.
 */
class ExploreRefreshTask implements Runnable {

	final ExplorFragmentMQTTBroadcastReceiver receiver;

	ExploreRefreshTask(ExplorFragmentMQTTBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.fragment.handler.sendEmptyMessage(1);
	}
}
