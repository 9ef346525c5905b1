package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GetNewDateModel;

/** When the address book was last saved is shown (or that it never was). */
class GetNewDateSuccessListener implements Response.Listener<GetNewDateModel> {

    private final SynchronousActivity activity;

    GetNewDateSuccessListener(SynchronousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GetNewDateModel response) {
        if (activity.isFinishing() || response == null || response.getCode() != 0) {
            return;
        }
        showDate(activity, response.getDate());
    }

    static void showDate(SynchronousActivity activity, String date) {
        if (date == null || date.length() == 0) {
            activity.tipText.setText(R.string.sync_never);
        } else {
            activity.tipText.setText(activity.getResources().getString(R.string.sync_last_date, date));
        }
    }
}
