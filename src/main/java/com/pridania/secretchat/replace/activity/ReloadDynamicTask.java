package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;

/** DynamicActionView: a dynamic that changed is shown as the device now keeps it. */
class ReloadDynamicTask implements Runnable {

	private final DynamicActionViewMQTTBroadcastReceiver receiver;
	private final String dynamicId;

	ReloadDynamicTask(DynamicActionViewMQTTBroadcastReceiver receiver, String dynamicId) {
		this.receiver = receiver;
		this.dynamicId = dynamicId;
	}

	@Override
	public void run() {
		final DynamicActionView view = receiver.actionView;
		view.handler.post(new Runnable() {
			@Override
			public void run() {
				DynamicDetailModel kept = ContactDao.getDynamicDetail(DatabaseManager.getInstance().getReadableDatabase(),
						view.userId, dynamicId);
				for (int i = 0; kept != null && i < view.dynamics.size(); i++) {
					if (view.dynamics.get(i).getId().equals(dynamicId)) {
						view.dynamics.set(i, kept);
					}
				}
				view.adapter.setData(view.dynamics);
			}
		});
	}
}
