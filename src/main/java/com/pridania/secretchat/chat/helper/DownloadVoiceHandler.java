package com.pridania.secretchat.chat.helper;

import android.os.Looper;
import android.text.TextUtils;

import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.callbacks.Callback;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.net.helper.HttpTools;
import com.pridania.secretchat.ui.util.DownLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Helper class for download the voice from web.
 *
 */
public final class DownloadVoiceHandler {

	// *************************************************
	// Voice Download
	private static final ConcurrentHashMap<String, List<VoiceCallback>> pendingCallbacks = new ConcurrentHashMap<String, List<VoiceCallback>>();

	// *************************************************
	// Instance
	private static DownloadVoiceHandler instance;

	private DownloadVoiceHandler() {
		super();
	}

	/**
	 * Get a singleton {@link DownloadVoiceHandler}.
	 *
	 * @return The {@link DownloadVoiceHandler} object.
	 */
	public static synchronized DownloadVoiceHandler getInstance() {
		if (instance == null) {
			instance = new DownloadVoiceHandler();
		}
		return instance;
	}

	/**
	 * Download the voice from a http uri.
	 *
	 * @param url      The http uri to download the voice.
	 * @param callback The callback while the voice has already downloaded. Should not be null.
	 */
	public void downloadVoice(String url, VoiceCallback callback) {
		// A null callback is rejected with IllegalArgumentException rather than ignored.
		if (callback != null) {
			if (!TextUtils.isEmpty(url) && HttpTools.isHttpUri(url)) {
				File file = FileHandler.getVoicePath(url);
				// A cached file answers at once on the caller's thread; no download is queued.
				if (file.exists()) {
					// The voice has already been downloaded.
					callback.onDownloaded(url, file.getAbsolutePath());
				} else {
					// The class lock makes the check-then-put atomic, so only the first caller for
					// a url submits a DownloadTask and later callers just join the list.
					synchronized (DownloadVoiceHandler.class) {
						List<VoiceCallback> callbacks = pendingCallbacks.get(url);
						if (callbacks == null) {
							pendingCallbacks.put(url, new ArrayList<VoiceCallback>() {
								{
									add(callback);
								}
							});
							ThreadPool.getInstance().submit(
									new DownloadTask(url, file.getAbsolutePath()));
						} else {
							callbacks.add(callback);
						}
					}
				}
			} else {
				// Not a http uri: the url itself is handed back as the path, so callers must
				// accept a non-http path here.
				callback.onDownloaded(url, url); // Not a http uri: the url itself is handed back as the path
			}
		} else {
			throw new IllegalArgumentException("VoiceCallback is not available.");
		}
	}

	// *************************************************
	// VoiceCallback
	public static interface VoiceCallback extends Callback {
		public void onDownloaded(String url, String filePath);

		public static class EmptyVoiceCallback implements VoiceCallback {
			@Override
			public int onProgress(String url, float progress, float max) {
				return 0;
			}

			@Override
			public void onDownloaded(String url, String filePath) {
			}
		}
	}

	// *************************************************
	// DownloadTask
	private final class DownloadTask extends Thread implements Callback {

		// *************************************************
		// Properties
		private final String url;
		private final String filePath;
		private boolean cancelled;

		// *************************************************
		// Constructors
		public DownloadTask(String url, String filePath) {
			super();
			this.url = url;
			this.filePath =filePath;
		}

		// *************************************************
		// Thread methods
		@Override
		public void run() {
			try {
				// DownLoadUtils may need a Looper on this thread; loop() then keeps the pool
				// thread blocked until the looper is quit.
				if (Looper.myLooper() == null) Looper.prepare();
				final Looper looper = Looper.myLooper();
				DownLoadUtils.downloadFileWithProgress(url, filePath, new DownLoadUtils.OnProgressListener() {
					@Override
					public void onStart() {
						// Removing the list hands each callback the result exactly once; a request
						// for the same url arriving afterwards starts a new download.
						List<VoiceCallback> callbacks = pendingCallbacks.remove(url);
						if (callbacks != null) {
							for (final VoiceCallback callback : callbacks) {
								if (cancelled) {
									break;
								}
									callback.onDownloaded(url, filePath);
							}
						}
						looper.quit();
					}

					@Override
					public void onProgress(int progress) {

					}

					// Failure is reported like success, so callers get the expected path even
					// though the file may not exist.
					@Override
					public void onFailure() {
						// download the voice failure,here we fake the success result and return the narmal path
						onStart();
					}
				});
				Looper.loop();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(e.toString());
			}
		}

		// *************************************************
		// Callback methods
		@Override
		public boolean isInterrupted() {
			return this.cancelled;
		}

		@Override
		public int onProgress(String url, float progress, float max) {
			// Reads with get, not remove, so progress can go to the same listeners many times
			// before onStart removes them.
			List<VoiceCallback> callbacks = pendingCallbacks.get(url);
			if (callbacks != null) {
				for (VoiceCallback callback : callbacks) {
					if (callback != null) {
						callback.onProgress(url, progress, max);
					}
				}
			}
			return 0;
		}
	}
}
