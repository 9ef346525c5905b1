package com.pridania.secretchat.ui;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

/** Reads the event to change (sourceEventId) and its attachments from the device, then shows them. */
class CreateEventLoadTask implements Runnable {

	private final CreateEvent activity;

	CreateEventLoadTask(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Cursor c = DatabaseManager.getInstance().getEventDatabase().rawQuery(
				"SELECT json FROM events WHERE clientId = ? AND eventId = ?",
				new String[]{activity.clientId, activity.sourceEventId});
		EventModel event = null;
		try {
			if (c.moveToFirst() && c.getString(0) != null) {
				event = new Gson().fromJson(c.getString(0), EventModel.class);
			}
		} finally {
			c.close();
		}
		if (event == null) {
			return;
		}
		activity.eventModel = event;
		activity.attachments = ContactDao.getFujianList(DatabaseManager.getInstance().getEventDatabase(),
				activity.clientId, activity.sourceEventId);
		activity.handler.sendEmptyMessage(0);
	}
}
