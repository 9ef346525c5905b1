package com.pridania.secretchat.replace.activity;

/** ExploreDetailActivity: a download finished; the loading dialog goes. */
class DownloadFinishedRunnable implements Runnable {

	private final ExploreDetailActivity activity;

	DownloadFinishedRunnable(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
