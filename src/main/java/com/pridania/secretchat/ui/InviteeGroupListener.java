package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventAllGroup;
import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.ui.util.ListViewUtil;

/**
 * The server listed the account's event friends groups: they are kept on the device and, when
 * the screen shows the group choice (type 3), shown there with the checks made so far.
 */
class InviteeGroupListener implements Response.Listener<EventAllGroup> {

	private final EventInviteeGroup activity;

	InviteeGroupListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(EventAllGroup response) {
		if (response == null || response.getCode() != 0 || response.getData() == null) {
			return;
		}
		ContactDao.saveEventGroups(DatabaseManager.getInstance().getWritableDb(), activity.clientId, response.getData());
		activity.groups = response.getData();
		activity.visibleGroups.clear();
		for (EventGroupItem group : activity.groups) {
			if (group.getCount() != 0) {
				group.setCheck(activity.selectedGroupIds.contains(group.getGroup_id()));
				activity.visibleGroups.add(group);
			}
		}
		if (activity.inviteType == 3 && activity.adapter != null) {
			activity.adapter.setData(activity.visibleGroups, 1);
			ListViewUtil.setListViewHeight(activity.inviteeListView);
		}
	}
}
