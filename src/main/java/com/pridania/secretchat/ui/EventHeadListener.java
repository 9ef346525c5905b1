package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;

/** EventHeadActivity: the answer was taken; the stored event keeps it and its row shows it. */
class EventHeadListener implements Response.Listener<Model> {

	private final EventHeadActivity activity;
	private final String status;
	private final EventModel event;

	EventHeadListener(EventHeadActivity activity, String status, EventModel event) {
		this.activity = activity;
		this.status = status;
		this.event = event;
	}

	@Override
	public void onResponse(Model response) {
		if (response == null || response.getCode() != 0) {
			Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
			return;
		}
		event.setMy_state(status);
		ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), activity.clientId, event, "",
				event.getType());
		activity.adapter.notifyDataSetChanged();
	}
}
