package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.replace.view.ImageChooser;

/** A reminder time was chosen: it is sent to the server (seconds before the start). */
class ImageChooserListener implements ImageChooser.OnChooseListener {

    /** The reminder times in step with the chooser's rows (see refreshReminderState). */
    static final String[] SECONDS = {"0", "300", "900", "1800", "3600", "7200", "43200", "86400"};

    private final EventNewDetailActivity activity;

    ImageChooserListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChosen(int index) {
        if (index >= 0 && index < SECONDS.length) {
            activity.durationIndex = index;
            activity.submitEventChange(SECONDS[index]);
        }
    }
}
