package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.CheckForUpdateModel;

import netlib.update.UpdateOSServiceHelper;

/**
 * The update check answered: a forced update shows its notice and the loading stops there; an
 * optional one shows its notice and the login goes on; otherwise the key version is checked next.
 */
class CheckUpdateSuccessListener implements Response.Listener<CheckForUpdateModel> {

    private final LoadingActivity activity;

    CheckUpdateSuccessListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CheckForUpdateModel response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.getCode() == 0 && response.isNeedUpdate()) {
            final boolean forced = response.isConstraint();
            UpdateOSServiceHelper.showUpdateDialog(activity, response, new UpdateOSServiceHelper.DialogShowListener() {
                @Override
                public void show() {
                    if (!forced) {
                        activity.checkKeysVersion();
                    }
                }
            });
            return;
        }
        activity.checkKeysVersion();
    }
}
