package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The tries-used-up dialog: closing it ends the screen without verifying.
 */
class ProtectedDialogClickListener implements TipDialog.OnTipDialogClickListener {

    private final PasswordProtectedActivity activity;

    ProtectedDialogClickListener(PasswordProtectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void left() {
        activity.dialog.dismiss();
        activity.finish();
    }

    @Override
    public void right() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
