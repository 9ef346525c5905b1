package com.pridania.secretchat.ui.fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;

/**
 * The answer to the event was taken: the stored event keeps it, and the events are shown again.
 */
class UserStatusSuccessListener implements Response.Listener<Model> {

	final EventCenterFragment fragment;
	final String status;
	final EventModel event;
	final RequestQueue queue;

	UserStatusSuccessListener(EventCenterFragment fragment, String status, EventModel event, RequestQueue queue) {
		this.fragment = fragment;
		this.status = status;
		this.event = event;
		this.queue = queue;
	}

	@Override
	public void onResponse(Model response) {
		event.setMy_state(status);
		ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), fragment.userId, event, "",
				event.getType());
		fragment.reloadEvents();
	}
}
