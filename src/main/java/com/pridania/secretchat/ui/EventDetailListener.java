package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.model.EventModel;

/**
 * EventDetailActivity: the server's event is stored (keeping the account's stored answer) and
 * shown; a refusal with nothing stored is told.
 */
class EventDetailListener implements Response.Listener<EventItem> {

	private final EventDetailActivity activity;
	private final String eventId;

	EventDetailListener(EventDetailActivity activity, String eventId) {
		this.activity = activity;
		this.eventId = eventId;
	}

	@Override
	public void onResponse(EventItem response) {
		if (response == null || !response.isSuccessful() || response.getData() == null) {
			if (activity.event == null) {
				Toast.makeText(activity, response != null && response.getMsg() != null ? response.getMsg()
						: activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		EventModel data = response.getData();
		if (data.getEvent_id() == null) {
			data.setEvent_id(eventId);
		}
		if (data.getMy_state() == null && activity.event != null) {
			data.setMy_state(activity.event.getMy_state());
		}
		ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), activity.clientId, data, "", data.getType());
		if (eventId.equals(activity.eventId)) {
			activity.event = data;
			activity.refreshViews();
		}
	}
}
