package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The group list request failed on the network. */
class GroupLoadErrorListener implements Response.ErrorListener {

    private final SelectAGroupActivity activity;

    GroupLoadErrorListener(SelectAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
    }
}
