package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.service.model.DynamicDetailModel;

/** DynamicActionView: a dynamic its author deleted leaves the feed. */
class DeleteDynamicTask implements Runnable {

	private final DynamicActionViewMQTTBroadcastReceiver receiver;
	private final String dynamicId;

	DeleteDynamicTask(DynamicActionViewMQTTBroadcastReceiver receiver, String dynamicId) {
		this.receiver = receiver;
		this.dynamicId = dynamicId;
	}

	@Override
	public void run() {
		final DynamicActionView view = receiver.actionView;
		view.handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = view.dynamics.size() - 1; i >= 0; i--) {
					if (view.dynamics.get(i).getId().equals(dynamicId)) {
						view.dynamics.remove(i);
					}
				}
				view.adapter.setData(view.dynamics);
			}
		});
	}
}
