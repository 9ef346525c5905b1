package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** Turns the account's "sound" setting on or off with its switch. */
class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final GeneralSettingsActivity activity;

    SoundSwitchListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GeneralSettingWriter.save(activity, "sound", isChecked);
    }
}
