package com.pridania.secretchat.ui;

/** EventDetailActivity, comment page opened: the server is asked for the comments again. */
class LoadEventDetailTask implements Runnable {

	private final EventDetailActivity activity;

	LoadEventDetailTask(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.eventId != null) {
			activity.requestComments();
		}
	}
}
