package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.LoginMethodModel;

/** The login kinds came: kept for the page, then the login hours are asked for. */
class LoginMethodResponseListener implements Response.Listener<LoginMethodModel> {

    private final AccountStatisticsActivity activity;

    LoginMethodResponseListener(AccountStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LoginMethodModel response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response == null || response.getCode() != 0) {
            activity.hideLoading();
            if (response != null) {
                activity.forceRelogin(response.getCode());
            }
            return;
        }
        activity.loginMethod = response;
        activity.loadCount++;
        AccountStatisticsActivity.requestLoginTimeData(activity);
    }
}
