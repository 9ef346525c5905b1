package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;

/** The reminder time was taken: the screen shows it. */
class EventChangeSuccessListener implements Response.Listener<Model> {

    private final EventNewDetailActivity activity;
    private final String value;

    EventChangeSuccessListener(EventNewDetailActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null || response.getCode() != 0) {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.durationView.setSelected(!"-1".equals(value));
        activity.refreshReminderState();
    }
}
