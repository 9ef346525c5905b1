package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.service.model.DynamicDetailModel;

/** DynamicActionView: a share was pushed for a dynamic: its share count goes up by one. */
class UpvoteDynamicTask implements Runnable {

	private final DynamicActionViewMQTTBroadcastReceiver receiver;
	private final String dynamicId;

	UpvoteDynamicTask(DynamicActionViewMQTTBroadcastReceiver receiver, String dynamicId) {
		this.receiver = receiver;
		this.dynamicId = dynamicId;
	}

	@Override
	public void run() {
		final DynamicActionView view = receiver.actionView;
		view.handler.post(new Runnable() {
			@Override
			public void run() {
				for (DynamicDetailModel d : view.dynamics) {
					if (d.getId().equals(dynamicId)) {
						d.setShareCount(d.getShareCount() + 1);
					}
				}
				view.adapter.setData(view.dynamics);
			}
		});
	}
}
