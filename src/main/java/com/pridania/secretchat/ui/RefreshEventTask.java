package com.pridania.secretchat.ui;

/** EventDetailActivity, pushed that its event changed (type 139): the server is asked for the event. */
class RefreshEventTask implements Runnable {

	private final EventDetailActivity.MQTTBroadcastReceiver receiver;
	private final String eventId;

	RefreshEventTask(EventDetailActivity.MQTTBroadcastReceiver receiver, String eventId) {
		this.receiver = receiver;
		this.eventId = eventId;
	}

	@Override
	public void run() {
		receiver.activity.requestEventDetail(eventId);
	}
}
