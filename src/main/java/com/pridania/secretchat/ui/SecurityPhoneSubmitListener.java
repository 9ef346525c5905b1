package com.pridania.secretchat.ui;

import android.view.View;

/** Verifies the SMS code for the typed number; both must be filled. */
class SecurityPhoneSubmitListener implements View.OnClickListener {

    private final ChangeSecurityPhoneActivity activity;

    SecurityPhoneSubmitListener(ChangeSecurityPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isInputEmpty()) {
            return;
        }
        activity.verifyAuthCode(activity.authCodeEdit.getText().toString().trim(), SecurityPhoneInput.phone(activity));
    }
}
