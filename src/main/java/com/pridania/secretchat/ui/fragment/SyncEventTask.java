package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the events the list holds now (after a page came from the server), then shows what is
 * stored.
 */
class SyncEventTask implements Runnable {

	final EventCenterFragment fragment;

	SyncEventTask(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<EventModel> events = new ArrayList<EventModel>(fragment.recentEvents);
		for (EventModel event : events) {
			ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), fragment.userId, event, "",
					event.getType());
		}
		fragment.handler.obtainMessage(0, LoadEventTask.readEvents(fragment.userId)).sendToTarget();
	}
}
