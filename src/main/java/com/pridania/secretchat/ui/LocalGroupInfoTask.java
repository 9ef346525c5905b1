package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.GroupInfoModel;

/** Reads the stored group row so the header shows the group name before the server replies. */
class LocalGroupInfoTask implements Runnable {

	private final ChatDetailGroupActivity activity;

	LocalGroupInfoTask(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final GroupInfoModel stored = ContactDao.queryGroupInfo(
				DatabaseManager.getInstance().getReadableDatabase(), activity.clientId, activity.groupId);
		if (stored == null || stored.getHaveName() != 1) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.groupInfo == null) {
					activity.groupNameView.setText(stored.getGroupName());
				}
			}
		});
	}
}
