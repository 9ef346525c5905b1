package com.pridania.secretchat.ui;

import android.view.View;

/** Turns the account's "validDayAutoClean" setting on or off with its row (the row shows it as selected). */
class ValidDayAutoCleanClickListener implements View.OnClickListener {

    private final GeneralSettingsActivity activity;

    ValidDayAutoCleanClickListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        GeneralSettingWriter.save(activity, "validDayAutoClean", v.isSelected());
    }
}
