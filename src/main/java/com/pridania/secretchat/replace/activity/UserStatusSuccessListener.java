package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;

/** The user's answer was taken: the event and its user list are refreshed. */
class UserStatusSuccessListener implements Response.Listener<Model> {

    private final EventNewDetailActivity activity;
    private final String userId;
    private final String status;
    private final RequestQueue queue;

    UserStatusSuccessListener(EventNewDetailActivity activity, String userId, String status, RequestQueue queue) {
        this.activity = activity;
        this.userId = userId;
        this.status = status;
        this.queue = queue;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null || response.getCode() != 0) {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.eventModel != null && activity.clientId.equals(userId)) {
            activity.eventModel.setMy_state(status);
        }
        activity.loadEventUsers();
    }
}
