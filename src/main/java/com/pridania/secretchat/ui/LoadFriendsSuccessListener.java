package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.NewFriendListModel;

/** NewFriendActivity: the friend requests arrived and fill the list; an expired login logs out. */
class LoadFriendsSuccessListener implements Response.Listener<NewFriendListModel> {

    private final NewFriendActivity activity;

    LoadFriendsSuccessListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewFriendListModel response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null) {
            return;
        }
        activity.handleLoginExpired(response.getCode());
        if (response.getCode() == 0) {
            activity.newFriends.clear();
            if (response.getFriendsList() != null) {
                activity.newFriends.addAll(response.getFriendsList());
            }
            activity.adapter.setData(activity.newFriends);
        }
    }
}
