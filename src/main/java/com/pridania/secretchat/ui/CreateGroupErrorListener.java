package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The group request failed on the network. */
class CreateGroupErrorListener implements Response.ErrorListener {

    private final EventNewGroup activity;

    CreateGroupErrorListener(EventNewGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NewGroupDialogs.dismiss(activity);
        Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
    }
}
