package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** Turns the account's "notify" setting on or off with its switch. */
class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final GeneralSettingsActivity activity;

    NotifySwitchListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GeneralSettingWriter.save(activity, "notify", isChecked);
    }
}
