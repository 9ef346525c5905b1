package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventUserState;
import com.pridania.secretchat.service.model.EventUser;

/** The event's users came back: they are stored and the user tab shows them. */
class EventUserListSuccessListener implements Response.Listener<EventUserState> {

    private final EventNewDetailActivity activity;
    private final RequestQueue queue;

    EventUserListSuccessListener(EventNewDetailActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onResponse(EventUserState response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null || response.getCode() != 0) {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.joinedUsers.clear();
        if (response.getData() != null) {
            activity.joinedUsers.addAll(response.getData());
            ContactDao.clearEventUsers(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, activity.eventId);
            for (EventUser user : response.getData()) {
                ContactDao.saveEventUser(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, user,
                        activity.eventId);
            }
        }
        activity.showEventDetail();
    }
}
