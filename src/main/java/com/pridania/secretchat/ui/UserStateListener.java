package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventUser;
import com.pridania.secretchat.service.model.EventUserState;

/** EventDetailActivity: the event's people and answers are stored and, on the people page, shown. */
class UserStateListener implements Response.Listener<EventUserState> {

	private final EventDetailActivity activity;

	UserStateListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(EventUserState response) {
		if (response == null || response.getCode() != 0 || response.getData() == null) {
			return;
		}
		activity.userList = response.getData();
		ContactDao.clearEventUsers(DatabaseManager.getInstance().getWritableDb(), activity.clientId, activity.eventId);
		for (EventUser user : activity.userList) {
			ContactDao.saveEventUser(DatabaseManager.getInstance().getWritableDb(), activity.clientId, user, activity.eventId);
		}
		if (activity.pageType == 2 && activity.event != null) {
			activity.commentFragment.setData(activity.event, activity.userList, activity.isCreator);
		}
	}
}
