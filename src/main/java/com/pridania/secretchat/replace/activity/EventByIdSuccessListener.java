package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventItem;

/** The event came back: it is stored and shown, then its users and comments are loaded. */
class EventByIdSuccessListener implements Response.Listener<EventItem> {

    private final EventNewDetailActivity activity;
    private final String eventId;
    private final RequestQueue queue;

    EventByIdSuccessListener(EventNewDetailActivity activity, String eventId, RequestQueue queue) {
        this.activity = activity;
        this.eventId = eventId;
        this.queue = queue;
    }

    @Override
    public void onResponse(EventItem response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null || (response.getCode() != 0 && !response.isSuccessful())) { // the server answers getEventDetail with 200
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (response.getData() == null) {
            return;
        }
        activity.eventModel = response.getData();
        activity.canClick = true;
        activity.showEventDetail();
        activity.showEditButton();
        activity.refreshReminderState();
        activity.loadEventUsers();
        activity.loadComments();
    }
}
