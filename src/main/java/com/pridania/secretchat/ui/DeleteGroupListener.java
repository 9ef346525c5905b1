package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/** The group was deleted: closes the screen with RESULT_OK; else says it failed. */
class DeleteGroupListener implements Response.Listener<Model> {

    private final EventNewGroup activity;

    DeleteGroupListener(EventNewGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Model response) {
        NewGroupDialogs.dismiss(activity);
        if (response != null && response.getCode() == 0) {
            activity.setResult(EventNewGroup.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
        }
    }
}
