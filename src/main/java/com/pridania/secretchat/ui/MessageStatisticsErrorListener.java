package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** A statistics request failed: the waiting ends and the user is told. */
class MessageStatisticsErrorListener implements Response.ErrorListener {

    private final AccountStatisticsActivity activity;

    MessageStatisticsErrorListener(AccountStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        if (!activity.isFinishing()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
