package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The dialog swallows the back key, so only its buttons close it (the account anomaly dialog,
 * the security dialogs).
 */
class AnomalyDialogKeyListener implements DialogInterface.OnKeyListener {

    private final Activity activity;

    AnomalyDialogKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
