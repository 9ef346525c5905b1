package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The event request failed on the network. */
class UserStatusErrorListener implements Response.ErrorListener {

    private final EventNewDetailActivity activity;
    private final RequestQueue queue;

    UserStatusErrorListener(EventNewDetailActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
    }
}
