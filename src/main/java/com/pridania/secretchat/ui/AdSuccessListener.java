package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureChannelAdModel;

/** The adverts came: the grid shows them and they are kept for the next opening. */
class AdSuccessListener implements Response.Listener<SecureChannelAdModel> {

    private final SecureChannelAdActivity activity;

    AdSuccessListener(SecureChannelAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SecureChannelAdModel response) {
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            return;
        }
        activity.channelAds.clear();
        activity.channelAds.addAll(response.getData());
        activity.channelAdAdapter.setData(activity.channelAds);
        ChannelAdCache.save(activity, activity.clientId, activity.channelAds);
    }
}
