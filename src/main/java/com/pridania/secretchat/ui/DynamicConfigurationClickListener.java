package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Opens the moments settings. */
class DynamicConfigurationClickListener implements View.OnClickListener {

    private final GeneralSettingsActivity activity;

    DynamicConfigurationClickListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SetFriendDynamicActivity.class);

        activity.startActivity(intent);
    }
}
