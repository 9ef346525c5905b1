package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupInfoModel;

/** The group detail screen's group info arrived: the screen is filled from it. */
class GroupInfoListener implements Response.Listener<GroupInfoModel> {

    private final ChatDetailGroupActivity activity;

    GroupInfoListener(ChatDetailGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GroupInfoModel response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0 && response.getData() != null
                && response.getCreater() != null) {
            activity.groupInfo = response;
            activity.isDataLoaded = true;
            activity.bindGroupInfo();
        }
    }
}
