package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.FileUtil;

/**
 * The file screen's download progress: 1 bytes so far (arg1), 2 the file is complete and can be
 * opened, 3 the download stopped (paused or failed).
 */
class DownloadCacheHandler extends Handler {

	static final int PROGRESS = 1;
	static final int DONE = 2;
	static final int STOPPED = 3;

	private final FileDetailsActivity activity;

	DownloadCacheHandler(FileDetailsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PROGRESS:
			activity.progressBar.setProgress(msg.arg1);
			activity.progressText.setText(activity.loadingText + "..." + "(" + FileUtil.formatSize(msg.arg1) + "/"
					+ FileUtil.formatSize(activity.totalBytes) + ")");
			break;
		case DONE:
			activity.isDownloading = false;
			activity.expired = 1;
			activity.downloadingView.setVisibility(View.GONE);
			activity.normalView.setVisibility(View.VISIBLE);
			activity.actionButton.setText(activity.openedText);
			activity.hintView.setText(activity.getResources().getString(R.string.overdue_mine));
			break;
		case STOPPED:
			activity.isDownloading = false;
			activity.downloadingView.setVisibility(View.GONE);
			activity.normalView.setVisibility(View.VISIBLE);
			activity.actionButton.setText(activity.downloadedBytes > 0 ? activity.downloadingText
					: activity.getResources().getString(R.string.download_capitalized));
			break;
		default:
			break;
		}
	}
}
