package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupInfoModel;

/**
 * The member pick screen's group info arrived: its members (but you) fill the list.
 */
class GroupInfoSuccessListener implements Response.Listener<GroupInfoModel> {

    private final SelectActivity activity;

    GroupInfoSuccessListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GroupInfoModel response) {
        if (response != null && response.getCode() == 0 && response.getData() != null) {
            activity.groupInfo = response;
            activity.fillMembers();
        }
    }
}
