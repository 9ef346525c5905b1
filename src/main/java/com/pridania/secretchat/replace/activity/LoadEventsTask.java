package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

import java.util.List;

/** DynamicEventPersonActivity: the events the person made, as the device keeps them. */
class LoadEventsTask implements Runnable {

	private final DynamicEventPersonActivity activity;

	LoadEventsTask(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<EventModel> kept = ContactDao.queryEventsByCreator(
				DatabaseManager.getInstance().getReadableDatabase(), activity.clientId, activity.personId);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.events.clear();
				activity.events.addAll(kept);
				activity.eventAdapter.setData(activity.events);
			}
		});
	}
}
