package com.pridania.secretchat.replace.activity;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** Left closes the screen; right (the creator's edit icon) asks whether to delete the event. */
class TopBarClickListener implements TopBarTitleView.OnTopBarClickListener {

    private final EventNewDetailActivity activity;

    TopBarClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        if (activity.eventModel != null && activity.clientId.equals(activity.eventModel.getCreateuserid())) {
            activity.sheet.showTip(activity.eventModel.getTitle(),
                    activity.getResources().getString(com.pridania.secretchat.R.string.ok), true, true);
        }
    }
}
