package com.pridania.secretchat.ui;

import android.view.View;

/** The attachment list's cancel text: leaves edit mode without removing anything. */
class ConfirmClickListener implements View.OnClickListener {

    private final EventFujianActivity activity;

    ConfirmClickListener(EventFujianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FujianEditMode.set(activity, false);
    }
}
