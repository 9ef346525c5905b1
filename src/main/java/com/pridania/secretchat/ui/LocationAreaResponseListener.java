package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.LocationAreaModel;

/** The login areas came: kept for the page, then the login kinds are asked for. */
class LocationAreaResponseListener implements Response.Listener<LocationAreaModel> {

    private final AccountStatisticsActivity activity;

    LocationAreaResponseListener(AccountStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LocationAreaModel response) {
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
        activity.locationArea = response;
        activity.loadCount++;
        AccountStatisticsActivity.requestLoginMethod(activity);
    }
}
