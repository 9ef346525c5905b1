package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;

import java.util.List;

/** DynamicEventPersonActivity: the person's dynamics kept on the device, shown until the server's arrive. */
class LoadDynamicsTask implements Runnable {

	private final DynamicEventPersonActivity activity;

	LoadDynamicsTask(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<DynamicDetailModel> kept = ContactDao.queryDynamicList(
				DatabaseManager.getInstance().getReadableDatabase(), activity.clientId, activity.personId);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.dynamics.isEmpty()) {
					activity.dynamics.addAll(kept);
					activity.dynamicAdapter.setData(activity.dynamics);
				}
			}
		});
	}
}
