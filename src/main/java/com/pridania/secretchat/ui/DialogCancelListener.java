package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The "too many wrong patterns" dialog (the data is already wiped): either button leaves for the
 * password login (type 1).
 */
class DialogCancelListener implements TipDialog.OnTipDialogClickListener {

    private final StartSafePasswordActivity activity;

    DialogCancelListener(StartSafePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void left() {
        toLogin();
    }

    @Override
    public void right() {
        toLogin();
    }

    private void toLogin() {
        Intent intent = new Intent(activity, SecondLoginNewActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
