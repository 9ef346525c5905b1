package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The group screen's top bar: back closes it; the right button saves the group. */
class NewGroupTopBarListener implements TopBarTitleView.OnTopBarClickListener {

    private final EventNewGroup activity;

    NewGroupTopBarListener(EventNewGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        NewGroupDialogs.save(activity);
    }
}
