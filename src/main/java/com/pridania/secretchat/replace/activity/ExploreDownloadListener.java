package com.pridania.secretchat.replace.activity;

import android.webkit.DownloadListener;

import com.pridania.secretchat.ui.util.ThreadManager;

import java.io.File;

/** ExploreDetailActivity: a file the page offers is downloaded (off the UI thread) into the app's download folder. */
class ExploreDownloadListener implements DownloadListener {

	private final ExploreDetailActivity activity;

	ExploreDownloadListener(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		final String dir = new File(activity.getFilesDir(), "download").getPath() + "/";
		ThreadManager.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				activity.downloadFile(url, dir);
			}
		});
	}
}
