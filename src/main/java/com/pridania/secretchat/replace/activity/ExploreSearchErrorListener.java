package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The search failed: the waiting ends and the user is told. */
class ExploreSearchErrorListener implements Response.ErrorListener {

    private final SearchExplorActivity activity;
    private final RequestQueue queue;

    ExploreSearchErrorListener(SearchExplorActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        queue.cancelAll("event_user_status1");
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }
}
