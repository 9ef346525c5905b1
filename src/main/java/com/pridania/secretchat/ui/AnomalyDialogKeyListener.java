package com.pridania.secretchat.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The account anomaly dialog swallows the back key, so only its button closes it.
 */
class AnomalyDialogKeyListener implements DialogInterface.OnKeyListener {

    private final StartSafePasswordActivity activity;

    AnomalyDialogKeyListener(StartSafePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
