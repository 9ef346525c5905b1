package com.pridania.secretchat.ui.fragment;

/**
 * Started when the explore page is made: asks for its first page on the main thread.
 */
class ExploreBroadcastTask implements Runnable {

	final ExplorFragment fragment;

	ExploreBroadcastTask(ExplorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(0);
	}
}
