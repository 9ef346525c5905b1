package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.NewFriendItemModel;

import java.util.Iterator;

/** NewFriendActivity: the request of id was accepted; its row leaves the list. */
class ProcessFriendSuccessListener implements Response.Listener<Model> {

    private final NewFriendActivity activity;
    private final String id;

    ProcessFriendSuccessListener(NewFriendActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response == null) {
            return;
        }
        activity.handleLoginExpired(response.getCode());
        if (response.getCode() == 0) {
            Iterator<NewFriendItemModel> it = activity.newFriends.iterator();
            while (it.hasNext()) {
                if (id != null && id.equals(it.next().getId())) {
                    it.remove();
                }
            }
            activity.adapter.setData(activity.newFriends);
        }
    }
}
