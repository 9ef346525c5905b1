package com.pridania.secretchat.ui;

import android.view.View;

/** The group screen's button (shown for an existing group): saves the group as typed. */
class CreateButtonClickListener implements View.OnClickListener {

    private final EventNewGroup activity;

    CreateButtonClickListener(EventNewGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewGroupDialogs.save(activity);
    }
}
