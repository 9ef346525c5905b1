package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.LoginTimeDataModel;

/** The login hours came: kept for the page, then the message counts are asked for. */
class LoginTimeDataResponseListener implements Response.Listener<LoginTimeDataModel> {

    private final AccountStatisticsActivity activity;

    LoginTimeDataResponseListener(AccountStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LoginTimeDataModel response) {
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
        activity.loginTimeData = response;
        activity.loadCount++;
        AccountStatisticsActivity.requestMessageStatistics(activity);
    }
}
