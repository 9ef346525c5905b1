package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The event request failed on the network. */
class EventChangeErrorListener implements Response.ErrorListener {

    private final EventNewDetailActivity activity;

    EventChangeErrorListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
    }
}
