package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ChatModel;

/** The picture editor's pictures: how each is turned in its file, read once; the pages follow. */
class LoadDegreesTask implements Runnable {

	private final EditSelectPicActivity activity;

	LoadDegreesTask(EditSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (ChatModel picture : activity.chatModels) {
			if (picture.originDegree == 0) {
				picture.originDegree = SendExpSelectPicActivity.getPictureRotation(activity.getApplicationContext(), picture.getMsg());
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.pagerAdapter != null) {
					activity.pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
