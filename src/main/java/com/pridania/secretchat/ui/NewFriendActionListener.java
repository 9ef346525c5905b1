package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.NewFriendItemModel;
import com.pridania.secretchat.ui.adapter.NewFriendAdapter;

/** NewFriendActivity: the accept button of a row sends the acceptance. */
class NewFriendActionListener implements NewFriendAdapter.OnActionListener {

    private final NewFriendActivity activity;

    NewFriendActionListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept(NewFriendItemModel item) {
        activity.selectedItem = item;
        activity.processFriend(item.getId());
    }
}
