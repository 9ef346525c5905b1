package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;

/**
 * EventDetailActivity: the event was deleted or unfollowed on the server; it is cancelled on the
 * device and the screen closes. A refusal is told.
 */
class EventDataListener implements Response.Listener<Model> {

	private final EventDetailActivity activity;
	private final String command;
	private final String eventId;

	EventDataListener(EventDetailActivity activity, String command, String eventId) {
		this.activity = activity;
		this.command = command;
		this.eventId = eventId;
	}

	@Override
	public void onResponse(Model response) {
		if (response == null || (response.getCode() != 0 && response.getCode() != 200)) {
			Toast.makeText(activity, response != null && response.getMsg() != null ? response.getMsg()
					: activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		ContactDao.cancelEvent(DatabaseManager.getInstance().getWritableDb(), activity.clientId, eventId);
		Toast.makeText(activity, R.string.event_removed, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
