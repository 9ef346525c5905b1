package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;

import java.util.Collections;

/**
 * The server moved the friend (model "1" private, "0" normal): it is stored so; a refusal puts the
 * switch back.
 */
class FriendRequestResponseListener implements Response.Listener<Model> {

	private final FriendDataSetActivity activity;
	private final String model;

	FriendRequestResponseListener(FriendDataSetActivity activity, String model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onResponse(Model response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (!PrivateFriends.accepted(activity, response)) {
			activity.initialized = false;
			activity.privateFriendSwitch.setChecked(!"1".equals(model));
			activity.initialized = true;
			return;
		}
		activity.isPrivateFriend = "1".equals(model);
		PrivateFriends.store(activity, activity.clientId, Collections.singletonList(activity.friendId), model);
	}
}
