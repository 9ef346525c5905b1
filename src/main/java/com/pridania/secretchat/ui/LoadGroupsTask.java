package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.GroupModel;

import java.util.List;

/** Reads the stored groups of the account into the screen's list (runs off the UI thread). */
class LoadGroupsTask implements Runnable {

    private final SelectAGroupActivity activity;

    LoadGroupsTask(SelectAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<GroupModel> stored = ContactDao.getGroups(DatabaseManager.getInstance().getReadableDb(),
                activity.clientId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.groups.isEmpty()) {
                    activity.groups.addAll(stored);
                    if (activity.adapter != null) {
                        activity.adapter.setData(activity.groups);
                    }
                }
            }
        });
    }
}
