package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/** The reminder was stored: hands the seconds back ("alertime") and closes the screen; else says it failed. */
class AlertResponseListener implements Response.Listener<Model> {

    private final AlertActivity activity;

    AlertResponseListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Model response) {
        if (response != null && response.getCode() == 0) {
            Intent data = new Intent();
            data.putExtra("alertime", activity.seconds);
            activity.setResult(AlertActivity.RESULT_OK, data);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
        }
    }
}
