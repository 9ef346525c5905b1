package com.pridania.secretchat.ui;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

/**
 * EventDetailActivity's first load (off the UI thread): the event as stored on the device is shown
 * at once, then the server is asked for the event, its comments and its people.
 */
class LoadDataTask implements Runnable {

	private final EventDetailActivity activity;

	LoadDataTask(EventDetailActivity activity) {
		this.activity = activity;
	}

	/** The account's stored event eventId, or null. */
	static EventModel readStored(String clientId, String eventId) {
		if (eventId == null) {
			return null;
		}
		Cursor c = DatabaseManager.getInstance().getReadableDb().rawQuery(
				"SELECT json FROM events WHERE clientId = ? AND eventId = ? AND json IS NOT NULL",
				new String[]{clientId, eventId});
		try {
			return c.moveToFirst() ? new Gson().fromJson(c.getString(0), EventModel.class) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public void run() {
		final EventModel stored = readStored(activity.clientId, activity.eventId);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				if (stored != null && activity.event == null) {
					activity.event = stored;
				}
				activity.refreshViews();
				if (activity.eventId != null) {
					activity.requestEventDetail(activity.eventId);
					activity.requestComments();
					activity.requestUserState();
				}
			}
		});
	}
}
