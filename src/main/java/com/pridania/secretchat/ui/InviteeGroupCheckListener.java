package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.ui.adapter.EventGroupAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A group was checked or unchecked: the invitees become the members of every checked group, once
 * each (the ids handed back, comma separated).
 */
class InviteeGroupCheckListener implements EventGroupAdapter.OnGroupCheckListener {

	private final EventInviteeGroup activity;

	InviteeGroupCheckListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCheck(EventGroupItem group, boolean checked) {
		activity.selectedGroupIds.remove(group.getGroup_id());
		if (checked) {
			activity.selectedGroupIds.add(group.getGroup_id());
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (EventGroupItem g : activity.visibleGroups) {
			if (activity.selectedGroupIds.contains(g.getGroup_id()) && g.getMemberIds() != null) {
				for (String id : g.getMemberIds().split(",")) {
					if (id.trim().length() > 0) {
						ids.add(id.trim());
					}
				}
			}
		}
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			if (joined.length() > 0) {
				joined.append(",");
			}
			joined.append(id);
		}
		activity.selectedIds = joined.toString();
	}
}
