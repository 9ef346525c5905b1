package com.pridania.secretchat.ui;

import android.view.View;

/** Sends the SMS code to the typed number, once the number is there and no countdown runs. */
class SecurityPhoneSendCodeListener implements View.OnClickListener {

    private final ChangeSecurityPhoneActivity activity;

    SecurityPhoneSendCodeListener(ChangeSecurityPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.canSendCode || activity.phoneEdit.getText().toString().trim().length() == 0) {
            return;
        }
        activity.requestAuthCode(SecurityPhoneInput.phone(activity));
    }
}
