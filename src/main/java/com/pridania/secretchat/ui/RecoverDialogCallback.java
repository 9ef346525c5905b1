package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** MainActivity: the "no safety info" dialog; confirming opens the security question setup. */
class RecoverDialogCallback implements TipDialog.OnTipDialogClickListener {

    private final MainActivity activity;

    RecoverDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void left() {
    }

    @Override
    public void right() {
        MainActivity.startSetSecurityQuestion(activity);
    }
}
