package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.EventReturnBackModel;

/**
 * EventReturnBackActivity: one event's answers and comments join the screen's lists (once per
 * event) and its row is shown.
 */
class ProcessReturnBackTask implements Runnable {

	private final EventReturnBackActivity activity;
	private final EventReturnBackModel model;

	ProcessReturnBackTask(EventReturnBackActivity activity, EventReturnBackModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void run() {
		if (model == null || model.getEventId() == null) {
			return;
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.pendingIds.contains(model.getEventId())) {
					return;
				}
				activity.pendingIds.add(model.getEventId());
				if (model.getList() != null) {
					activity.comments.addAll(model.getList());
				}
				if (model.getAgreeList() != null) {
					activity.userStates.addAll(model.getAgreeList());
				}
				if (model.getRefudseList() != null) {
					activity.userStates.addAll(model.getRefudseList());
				}
				activity.returnBackEvents.add(model);
				activity.adapter.setData(activity.returnBackEvents);
			}
		});
	}
}
