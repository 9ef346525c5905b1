package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TipDialog;

/** Confirmed: signs the account out. */
class LogoutDialogListener implements TipDialog.OnDlgSingleBtnClickListener {

    private final GeneralSettingsActivity activity;

    LogoutDialogListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.logoutDialog.dismiss();
        LogoutUtil.logout(activity, activity.clientId, BaseActivity.sAllActivities);
    }
}
