package com.pridania.secretchat.ui.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the account's stored events that were not cancelled, off the main thread, and hands them
 * to the event centre's handler (message 0).
 */
class LoadEventTask implements Runnable {

	final EventCenterFragment fragment;

	LoadEventTask(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.obtainMessage(0, readEvents(fragment.userId)).sendToTarget();
	}

	static List<EventModel> readEvents(String clientId) {
		List<EventModel> events = new ArrayList<EventModel>();
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		Gson gson = new Gson();
		Cursor c = db.rawQuery("SELECT json FROM events WHERE clientId = ? AND ifnull(cancelled, 0) = 0"
				+ " AND json IS NOT NULL", new String[]{clientId});
		try {
			while (c.moveToNext()) {
				EventModel event = gson.fromJson(c.getString(0), EventModel.class);
				if (event != null) {
					events.add(event);
				}
			}
		} finally {
			c.close();
		}
		return events;
	}
}
