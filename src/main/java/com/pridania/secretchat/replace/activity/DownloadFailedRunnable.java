package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.pridania.secretchat.R;

/** ExploreDetailActivity: a download failed; the loading dialog goes and the user is told. */
class DownloadFailedRunnable implements Runnable {

	private final ExploreDetailActivity activity;

	DownloadFailedRunnable(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, R.string.explore_download_failed, Toast.LENGTH_SHORT).show();
	}
}
