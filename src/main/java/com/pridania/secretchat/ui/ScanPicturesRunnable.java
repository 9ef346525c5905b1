package com.pridania.secretchat.ui;

/** The phone picture grid's first load: shows the loading dialog while the pictures are found. */
class ScanPicturesRunnable implements Runnable {

	private final SelectPhonePictureActivity activity;

	ScanPicturesRunnable(SelectPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.loadingDialog != null && !activity.isFinishing()) {
					activity.loadingDialog.show();
				}
			}
		});
		new PhonePictureTask(activity).run();
	}
}
