package com.pridania.secretchat.ui;

import android.os.Handler;

import com.pridania.secretchat.ui.util.FileCacheManager;

/** A download step of the file screen: tells the screen that shows the download the bytes so far. */
class ProgressUpdater implements Runnable {

	private final FileDetailsActivity activity;

	ProgressUpdater(FileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Handler target = FileCacheManager.getCacheHandler(activity.netFile.getFile_id());
		if (target == null) {
			target = activity.handler;
		}
		target.obtainMessage(DownloadCacheHandler.PROGRESS, activity.downloadedBytes, 0).sendToTarget();
	}
}
