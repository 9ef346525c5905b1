package com.pridania.secretchat.ui;

import android.database.Cursor;

import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

/** Sends a published event again with the files kept for it (ids or paths, comma separated). */
class PublishAttachmentEventTask implements Runnable {

	private final EventPublishList activity;
	private final EventModel event;

	PublishAttachmentEventTask(EventPublishList activity, EventModel event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		StringBuilder files = new StringBuilder();
		Cursor c = DatabaseManager.getInstance().getEventDatabase().rawQuery(
				"SELECT file FROM eventFiles WHERE clientId = ? AND eventId = ?",
				new String[]{activity.clientId, event.getEvent_id()});
		try {
			while (c.moveToNext()) {
				if (files.length() > 0) {
					files.append(",");
				}
				files.append(c.getString(0));
			}
		} finally {
			c.close();
		}
		CreateEventSendTask.send(activity.getApplicationContext(), activity.clientId, event, files.toString());
	}
}
