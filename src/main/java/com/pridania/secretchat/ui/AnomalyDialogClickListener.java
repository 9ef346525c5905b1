package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The account anomaly dialog's button: the dialog closes and the user signs in again with the
 * password (type 1).
 */
class AnomalyDialogClickListener implements TipDialog.OnTipDialogClickListener {

    private final StartSafePasswordActivity activity;
    private final TipDialog dialog;

    AnomalyDialogClickListener(StartSafePasswordActivity activity, TipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void left() {
        dialog.dismiss();
    }

    @Override
    public void right() {
        dialog.dismiss();
        Intent intent = new Intent(activity, SecondLoginNewActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
