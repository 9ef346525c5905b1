package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** Asks before the cache is cleared. */
class ClearCacheClickListener implements View.OnClickListener {

    private final GeneralSettingsActivity activity;

    ClearCacheClickListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCacheDialog.showTip(activity.getString(R.string.tip),
                activity.getString(R.string.chatdetail_clear_body), true, true);
    }
}
