package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;

/** EventDetailActivity: the answer was taken; the stored event keeps it and the people are asked for again. */
class EventSubmitListener implements Response.Listener<Model> {

	private final EventDetailActivity activity;

	EventSubmitListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Model response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (response == null || response.getCode() != 0) {
			Toast.makeText(activity, response != null && response.getMsg() != null ? response.getMsg()
					: activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.event != null) {
			ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), activity.clientId, activity.event, "",
					activity.event.getType());
		}
		Toast.makeText(activity, R.string.event_answer_saved, Toast.LENGTH_SHORT).show();
		activity.requestUserState();
	}
}
