package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.GroupTableModel;

/**
 * The group list came back: each group is stored locally and the list shown. Codes 1200/1100 end
 * the session.
 */
class GroupLoadSuccessListener implements Response.Listener<GroupTableModel> {

    private final SelectAGroupActivity activity;
    private final int loadMore;

    GroupLoadSuccessListener(SelectAGroupActivity activity, int loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(GroupTableModel response) {
        if (response == null) {
            return;
        }
        activity.handleLoginCode(response.getCode());
        if (response.getCode() != 0 || response.getData() == null) {
            return;
        }
        activity.groups.clear();
        for (GroupModel group : response.getData()) {
            ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDb(), group);
            activity.groups.add(group);
        }
        activity.groupsLoaded = true;
        activity.pageIndex = loadMore;
        if (activity.adapter != null) {
            activity.adapter.setData(activity.groups);
        }
    }
}
