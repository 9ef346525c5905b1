package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * The new password was stored: the lock is turned on; otherwise the setting starts over.
 */
class CheckPasswordListener implements Response.Listener<Model> {

    private final PasswordProtectedActivity activity;
    private final String password;

    CheckPasswordListener(PasswordProtectedActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0) {
            activity.inputPassword = password;
            activity.sendLockState(true);
        } else {
            activity.inputPassword = null;
            activity.hintText.setText(R.string.please_input_password);
            Toast.makeText(activity, activity.getResources().getString(R.string.text_edit_failure),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
