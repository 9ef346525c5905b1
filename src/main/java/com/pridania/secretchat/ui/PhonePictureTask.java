package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ShowPictureModel;

import java.util.List;

/**
 * The phone picture grid: finds the phone's pictures and shows them, those already picked ticked.
 */
class PhonePictureTask implements Runnable {

	private final SelectPhonePictureActivity activity;

	PhonePictureTask(SelectPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<ShowPictureModel> found = PictureFiles.scan(activity);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < found.size(); i++) {
					found.get(i).setCheck(activity.selectedPaths.contains(found.get(i).getPath()));
				}
				activity.pictures = found;
				activity.pictureList.setList(found);
				activity.adapter.getItems().clear();
				activity.adapter.refresh(found);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}
}
