package com.pridania.secretchat.ui;

import android.view.View;

/** Turns the account's "aliveDayAutoClean" setting on or off with its row (the row shows it as selected). */
class AliveDayAutoCleanClickListener implements View.OnClickListener {

    private final GeneralSettingsActivity activity;

    AliveDayAutoCleanClickListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        GeneralSettingWriter.save(activity, "aliveDayAutoClean", v.isSelected());
    }
}
