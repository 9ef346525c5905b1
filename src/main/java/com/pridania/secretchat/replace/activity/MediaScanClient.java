package com.pridania.secretchat.replace.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Adds the recorded video to the media store, then hands its path and uri back to the caller. */
class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

	private final RecorderVideoActivity activity;

	MediaScanClient(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMediaScannerConnected() {
		activity.scanner.scanFile(activity.videoPath, "video/mp4");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		activity.scanner.disconnect();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Intent data = new Intent();
		data.putExtra("path", path);
		data.putExtra("uri", uri == null ? null : uri.toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
