package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The list's header row ("pick a group"): opens the group chooser, which hands a group back. */
class SelectedViewClickListener implements View.OnClickListener {

    private final StartGroupActivity activity;

    SelectedViewClickListener(StartGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SelectAGroupActivity.class));
    }
}
