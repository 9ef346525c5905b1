package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.EventModel;

/** EventDetailActivity, told the event changed: the stored event is shown again and the server asked for it. */
class ReloadEventTask implements Runnable {

	private final EventDetailActivity activity;

	ReloadEventTask(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final EventModel stored = LoadDataTask.readStored(activity.clientId, activity.eventId);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				if (stored != null) {
					activity.event = stored;
				}
				activity.refreshViews();
				if (activity.eventId != null) {
					activity.requestEventDetail(activity.eventId);
				}
			}
		});
	}
}
