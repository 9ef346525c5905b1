package com.pridania.secretchat.ui;

import android.text.TextUtils;

import com.pridania.secretchat.ui.view.PasswordLockView;

/**
 * The start lock's drawn pattern: the stored gesture (or, without one, the password the server
 * returned) lets the login go on; anything else counts as a failure. The view is made ready for
 * the next drawing either way.
 */
class SafePasswordInputListener implements PasswordLockView.OnFinishListener {

    private final StartSafePasswordActivity activity;
    private final String gesturePassword;

    SafePasswordInputListener(StartSafePasswordActivity activity, String gesturePassword) {
        this.activity = activity;
        this.gesturePassword = gesturePassword;
    }

    @Override
    public void onFinish(String code, int resultCode, int errorCount) {
        activity.passwordLockView.setPassword("", "");
        // 1: fewer than four dots, not counted.
        if (resultCode == 1) {
            return;
        }
        String expected = TextUtils.isEmpty(gesturePassword) ? activity.savedPassword : gesturePassword;
        if (!TextUtils.isEmpty(expected) && expected.equals(code)) {
            StartSafePasswordActivity.resetFailCount(activity);
            activity.login();
        } else {
            activity.onPasswordFailed();
        }
    }
}
