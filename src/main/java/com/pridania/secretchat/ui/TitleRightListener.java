package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The attachment list's edit button: switches edit mode on or off. */
class TitleRightListener implements TopBarTitleView.TopBarTitleViewListener {

    private final EventFujianActivity activity;

    TitleRightListener(EventFujianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleViewClick(View v) {
        FujianEditMode.set(activity, !activity.changed);
    }
}
