package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;

import java.util.ArrayList;
import java.util.Set;

/** The server made the picked friends private: they are stored so and the picker closes. */
class BatchSuccessListener implements Response.Listener<Model> {

    private final SelectPrivateFriendActivity activity;
    private final Set<String> selectedIds;

    BatchSuccessListener(SelectPrivateFriendActivity activity, Set<String> selectedIds) {
        this.activity = activity;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (!PrivateFriends.accepted(activity, response)) {
            return;
        }
        PrivateFriends.store(activity, activity.clientId, new ArrayList<String>(selectedIds), "1");
        activity.finish();
    }
}
