package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pridania.secretchat.replace.bean.Explore;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.net.VolleyManager;

/**
 * Asks the server for the account's missions (command=getMissionList), keeps each one on the
 * device as a pushed explore item, then shows the kept missions again.
 */
class LoadRemoteMissionsTask implements Runnable {

    private final MissionRobotActivity activity;

    LoadRemoteMissionsTask(MissionRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GsonRequest<Explore> request = new GsonRequest<Explore>(UrlBuilder.getServerUrl(activity), Explore.class,
                new Response.Listener<Explore>() {
                    @Override
                    public void onResponse(final Explore response) {
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        for (ExploreModel mission : response.getData()) {
                            ContactDao.saveExplore(DatabaseManager.getInstance().getWritableDb(), activity.clientId,
                                    gson.fromJson(gson.toJson(mission), com.pridania.secretchat.beans.explore.ExploreModel.class));
                        }
                        activity.loadLocalMissions();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("command", "getMissionList");
                params.put("userId", activity.clientId);
                return params;
            }
        };
        VolleyManager.getIntance(activity).getNormalQueue().add(request);
    }
}
