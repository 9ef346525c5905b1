package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * The reminder was stored: hands the choice back as CreateEvent reads it (its label "tixing" and its
 * wheel position "position", -1 and no label when the reminder is off) and closes the screen; else
 * says it failed.
 */
class AlertResponseListener implements Response.Listener<Model> {

    private final AlertActivity activity;

    AlertResponseListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Model response) {
        if (response != null && response.getCode() == 0) {
            Intent data = new Intent();
            boolean off = "-1".equals(activity.seconds) || activity.position < 0;
            data.putExtra("tixing", off ? "" : activity.options.get(activity.position));
            data.putExtra("position", off ? -1 : activity.position);
            activity.setResult(AlertActivity.RESULT_OK, data);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
        }
    }
}
