package com.pridania.secretchat.ui;

import android.os.Handler;
import android.view.View;

import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.FileCacheManager;

import java.io.File;

/**
 * The file screen's main button: opens a downloaded file, pauses a running download, or downloads
 * the file (into the cache, moved to its folder once all bytes are there).
 */
class ActionClickListener implements View.OnClickListener {

	private final FileDetailsActivity activity;

	ActionClickListener(FileDetailsActivity activity) {
		this.activity = activity;
	}

	/** The file's address: a web address as it is, else a path on the upload server. */
	static String downloadUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		String base = ApiUrls.onServer(ApiUrls.UPLOADURL_HK);
		return (base.endsWith("/") ? base : base + "/") + (url.startsWith("/") ? url.substring(1) : url);
	}

	@Override
	public void onClick(View v) {
		final String fileId = activity.netFile.getFile_id();
		if (activity.expired == 1) {
			activity.openFile();
			return;
		}
		if (activity.isDownloading) {
			FileCacheManager.removeTask(fileId);
			return;
		}
		if (activity.netFile.getUrl() == null) {
			return;
		}
		activity.isDownloading = true;
		activity.normalView.setVisibility(View.GONE);
		activity.downloadingView.setVisibility(View.VISIBLE);
		activity.actionButton.setText(activity.downloadingText);
		if (activity.handler == null) {
			activity.handler = new DownloadCacheHandler(activity);
		}
		FileCacheManager.setCacheHandler(fileId, activity.handler);
		final String url = downloadUrl(activity.netFile.getUrl());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File cache = activity.cacheFile;
				if (cache.getParentFile() != null) {
					cache.getParentFile().mkdirs();
				}
				activity.downloadFile(cache, url);
				boolean complete = activity.downloadedBytes == activity.totalBytes;
				if (complete) {
					File target = activity.localFile;
					target.getParentFile().mkdirs();
					if (!cache.renameTo(target)) {
						complete = false;
					}
				}
				Handler screen = FileCacheManager.getCacheHandler(fileId);
				if (screen == null) {
					screen = activity.handler;
				}
				screen.sendEmptyMessage(complete ? DownloadCacheHandler.DONE : DownloadCacheHandler.STOPPED);
			}
		}).start();
	}
}
