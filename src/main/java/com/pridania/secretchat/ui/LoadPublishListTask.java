package com.pridania.secretchat.ui;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the events the account made (not cancelled) from the device, newest first, into the
 * screen's list (runs off the UI thread).
 */
class LoadPublishListTask implements Runnable {

	private final EventPublishList activity;

	LoadPublishListTask(EventPublishList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<EventModel> mine = readPublished(activity.clientId);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.events.clear();
				activity.events.addAll(mine);
				activity.adapter.setData(activity.events);
				activity.hintView.setVisibility(mine.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
			}
		});
	}

	static List<EventModel> readPublished(String clientId) {
		List<EventModel> mine = new ArrayList<EventModel>();
		Gson gson = new Gson();
		Cursor c = DatabaseManager.getInstance().getEventDatabase().rawQuery(
				"SELECT json FROM events WHERE clientId = ? AND cancelled = 0 AND json IS NOT NULL ORDER BY rowid DESC",
				new String[]{clientId});
		try {
			while (c.moveToNext()) {
				EventModel event = gson.fromJson(c.getString(0), EventModel.class);
				if (event != null && clientId != null && clientId.equals(event.getCreateuserid())) {
					mine.add(event);
				}
			}
		} finally {
			c.close();
		}
		return mine;
	}
}
