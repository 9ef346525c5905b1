package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.PasswordLockView;

/**
 * A finished pattern (its digest). Too short: a hint. Setting (mode 1): the first pattern is kept
 * and must be drawn again alike, then it is stored. Checking (0) and turning off (2): the pattern
 * is checked on the server.
 */
class PasswordInputListener implements PasswordLockView.OnFinishListener {

    private final PasswordProtectedActivity activity;

    PasswordInputListener(PasswordProtectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(String code, int resultCode, int errorCount) {
        if (resultCode == 1) {
            activity.hintText.setText(R.string.password_too_short);
            return;
        }
        if (activity.mode == 1) {
            if (activity.inputPassword == null) {
                activity.inputPassword = code;
                activity.hintText.setText(R.string.draw_password_again);
            } else if (resultCode == 0 && activity.inputPassword.equals(code)) {
                activity.checkPassword(code);
            } else {
                activity.hintText.setText(R.string.two_passwords_not_match);
            }
            return;
        }
        activity.submitPassword(code);
    }
}
