package com.pridania.secretchat.ui;

import android.view.View;

/** Turns the account's "autoDownloadPic" setting on or off with its row (the row shows it as selected). */
class AutoDownloadPicClickListener implements View.OnClickListener {

    private final GeneralSettingsActivity activity;

    AutoDownloadPicClickListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        GeneralSettingWriter.save(activity, "autoDownloadPic", v.isSelected());
    }
}
