package com.pridania.secretchat.ui;

import android.view.View;

/** The security phone was changed: closes the dialog and the screen. */
class SecurityPhoneSuccessListener implements View.OnClickListener {

    private final ChangeSecurityPhoneActivity activity;

    SecurityPhoneSuccessListener(ChangeSecurityPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.alertDialog.dismiss();
        activity.setResult(ChangeSecurityPhoneActivity.RESULT_OK);
        activity.finish();
    }
}
