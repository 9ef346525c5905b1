package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.MessageStatisticsModel;

/** The message counts came: kept for the page, which is drawn once all four are in. */
class MessageStatisticsResponseListener implements Response.Listener<MessageStatisticsModel> {

    private final AccountStatisticsActivity activity;

    MessageStatisticsResponseListener(AccountStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MessageStatisticsModel response) {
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
        activity.messageStatistics = response;
        activity.loadCount++;
        activity.checkAllLoaded();
    }
}
