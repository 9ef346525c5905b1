package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

import java.util.List;

/**
 * EventHeadActivity: reads the stored events that the user (extra "userid", else the account)
 * heads, newest first, into the list (runs off the UI thread).
 */
class LoadHeadTask implements Runnable {

	private final EventHeadActivity activity;

	LoadHeadTask(EventHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String head = activity.userId != null && activity.userId.length() > 0 ? activity.userId : activity.clientId;
		final List<EventModel> events = ContactDao.queryEventsByCreator(DatabaseManager.getInstance().getReadableDb(),
				activity.clientId, head);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.events.clear();
				activity.events.addAll(events);
				activity.adapter.setData(activity.events);
			}
		});
	}
}
