package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The event group list's top bar: back closes it; edit opens a new group. */
class GroupBackListener implements TopBarTitleView.OnTopBarClickListener {

    private final EventGroupList activity;

    GroupBackListener(EventGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        activity.startActivity(new Intent(activity, EventNewGroup.class));
    }
}
