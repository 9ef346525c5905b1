package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;

/** The event is no longer followed: the screen closes. */
class CancelFocusSuccessListener implements Response.Listener<Model> {

    private final EventNewDetailActivity activity;

    CancelFocusSuccessListener(EventNewDetailActivity activity) {
        this.activity = activity;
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
        activity.setResult(EventNewDetailActivity.RESULT_OK);
        activity.finish();
    }
}
