package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Opens the privacy and terms page (explanation type 4): the settings' row, the about screen's fifth row. */
class PrivacyPolicyClickListener implements View.OnClickListener {

    private final Activity activity;

    PrivacyPolicyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
    }
}
