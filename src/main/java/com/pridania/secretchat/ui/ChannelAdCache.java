package com.pridania.secretchat.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.service.model.ChannelAdModel;

import java.util.ArrayList;
import java.util.List;

/** The channel adverts last received, kept per account so the grid shows them before the server answers. */
final class ChannelAdCache {

    private ChannelAdCache() {
    }

    private static String key(String clientId) {
        return "channelAds" + (clientId == null ? "" : clientId);
    }

    static List<ChannelAdModel> load(Context context, String clientId) {
        String json = context.getSharedPreferences("channel_ads", Context.MODE_PRIVATE).getString(key(clientId), null);
        if (json == null) {
            return new ArrayList<ChannelAdModel>();
        }
        List<ChannelAdModel> list = new Gson().fromJson(json, new TypeToken<List<ChannelAdModel>>() { }.getType());
        return list == null ? new ArrayList<ChannelAdModel>() : list;
    }

    static void save(Context context, String clientId, List<ChannelAdModel> ads) {
        context.getSharedPreferences("channel_ads", Context.MODE_PRIVATE).edit()
                .putString(key(clientId), new Gson().toJson(ads)).apply();
    }
}
