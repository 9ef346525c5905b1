package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * The pattern check: right while checking (mode 0) closes with RESULT_OK; right while turning off
 * (mode 2) turns the lock off. Wrong counts a failure; the allowed failures used up, the dialog
 * says so.
 */
class VerifyPasswordListener implements Response.Listener<Model> {

    private final PasswordProtectedActivity activity;
    private final String password;

    VerifyPasswordListener(PasswordProtectedActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0) {
            PasswordProtectedActivity.markVerified(activity);
            PasswordProtectedActivity.resetFailCount(activity);
            if (activity.mode == 2) {
                activity.sendLockState(false);
            } else {
                activity.setResult(PasswordProtectedActivity.RESULT_OK);
                activity.finish();
            }
            return;
        }
        activity.failCount++;
        if (activity.failCount >= activity.pinLength) {
            activity.dialog.showTip(activity.getResources().getString(R.string.password_lock),
                    activity.getResources().getString(R.string.password_tries_used_up), true, false);
        } else {
            activity.hintText.setText(activity.getResources().getString(R.string.password_wrong_tries,
                    activity.pinLength - activity.failCount));
        }
    }
}
