package com.pridania.secretchat.ui;

/** A push said the published events changed: the list is read again. */
class RefreshPublishListTask implements Runnable {

	private final EventPublishList activity;

	RefreshPublishListTask(EventPublishList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new LoadPublishListTask(activity).run();
	}
}
