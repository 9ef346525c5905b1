package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.EventModel;

/** Sends a published event again (no attachments) to the server, as the create screen does. */
class PublishEventTask implements Runnable {

	private final EventPublishList activity;
	private final EventModel event;

	PublishEventTask(EventPublishList activity, EventModel event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		CreateEventSendTask.send(activity.getApplicationContext(), activity.clientId, event, "");
	}
}
