package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupInfoModel;

/**
 * The group's information arrived: kept for the member choice, its name shown as the title.
 */
class GroupInfoResponseListener implements Response.Listener<GroupInfoModel> {

	private final ChattingActivity activity;

	GroupInfoResponseListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GroupInfoModel response) {
		if (response == null || response.getCode() != 0 || activity.isFinishing()) {
			return;
		}
		activity.groupInfo = response;
		if (response.getGroupName() != null && response.getGroupName().length() > 0) {
			activity.nickName = response.getGroupName();
			activity.titleBar.setTitle(activity.nickName);
		}
	}
}
