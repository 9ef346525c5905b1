package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GetPassWordModel;

/**
 * The stored lock password: checking or turning off a lock that was never set ends the screen.
 */
class GetPasswordListener implements Response.Listener<GetPassWordModel> {

    private final PasswordProtectedActivity activity;

    GetPasswordListener(PasswordProtectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GetPassWordModel response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        boolean none = response == null || response.getGeneral() == null || response.getGeneral().length() == 0;
        if (none && activity.mode != 1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_lock_password),
                    Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
