package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Opens the privacy and terms page (explanation type 4). */
class PrivacyPolicyClickListener implements View.OnClickListener {

    private final GeneralSettingsActivity activity;

    PrivacyPolicyClickListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteCodeUseExplainActivity.class);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
    }
}
