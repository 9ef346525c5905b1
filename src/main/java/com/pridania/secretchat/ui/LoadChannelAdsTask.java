package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ChannelAdModel;

import java.util.List;

/** Reads the adverts kept from the last answer and shows them, unless the server's came first. */
class LoadChannelAdsTask implements Runnable {

    private final SecureChannelAdActivity activity;

    LoadChannelAdsTask(SecureChannelAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ChannelAdModel> cached = ChannelAdCache.load(activity, activity.clientId);
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.channelAds.isEmpty() && !cached.isEmpty()) {
                    activity.channelAds.addAll(cached);
                    activity.channelAdAdapter.setData(activity.channelAds);
                }
            }
        });
    }
}
