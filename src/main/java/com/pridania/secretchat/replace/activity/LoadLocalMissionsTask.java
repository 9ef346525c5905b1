package com.pridania.secretchat.replace.activity;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.service.db.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the missions kept on the device (the explore items the robot pushed or the server listed),
 * newest first, one per mission, into the screen's list (runs off the UI thread).
 */
class LoadLocalMissionsTask implements Runnable {

    private final MissionRobotActivity activity;

    LoadLocalMissionsTask(MissionRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ExploreModel> stored = readMissions(activity.clientId);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.missions.clear();
                activity.missions.addAll(stored);
                activity.adapter.setData(activity.missions);
            }
        });
    }

    static List<ExploreModel> readMissions(String clientId) {
        Map<String, ExploreModel> byId = new LinkedHashMap<String, ExploreModel>();
        Gson gson = new Gson();
        Cursor c = DatabaseManager.getInstance().getReadableDb().rawQuery(
                "SELECT json FROM explore WHERE clientId = ? ORDER BY rowid DESC", new String[]{clientId});
        try {
            while (c.moveToNext()) {
                ExploreModel mission = gson.fromJson(c.getString(0), ExploreModel.class);
                if (mission != null && mission.getExploreId() != null && !byId.containsKey(mission.getExploreId())) {
                    byId.put(mission.getExploreId(), mission);
                }
            }
        } finally {
            c.close();
        }
        return new ArrayList<ExploreModel>(byId.values());
    }
}
