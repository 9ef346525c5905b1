package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserAllComment;

/** The event's comments came back: the comment tab shows them. */
class CommentListSuccessListener implements Response.Listener<UserAllComment> {

    private final EventNewDetailActivity activity;
    private final RequestQueue queue;

    CommentListSuccessListener(EventNewDetailActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onResponse(UserAllComment response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null || response.getCode() != 0) {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.comments.clear();
        if (response.getData() != null) {
            activity.comments.addAll(response.getData());
        }
        activity.showEventDetail();
    }
}
