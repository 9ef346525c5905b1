package netlib.downloadzip;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Downloads one image for AsyncImageLoader and hands the local file path to every callback queued
 * under its key (url + saveFileUrl), on the main thread.
 */
class ImageDownloadTask extends Thread {
	final AsyncImageLoader loader;
	final String url;
	final String saveFileUrl;

	ImageDownloadTask(AsyncImageLoader loader, String url, String saveFileUrl) {
		this.loader = loader;
		this.url = url;
		this.saveFileUrl = saveFileUrl;
	}

	@Override
	public void run() {
		String name = loader.loadSync(url, saveFileUrl, this);
		String path = null;
		if (name != null) {
			path = name.startsWith("/") ? name : loader.imagePath + name;
		}
		deliver(path);
	}

	/** Takes the queued callbacks of this key; they are told only when the file is there. */
	final void deliver(final String path) {
		final List<AsyncImageLoader.BitmapCallback> list;
		synchronized (loader._lock) {
			list = loader._callbacks.remove(url + saveFileUrl);
		}
		if (list == null || path == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AsyncImageLoader.BitmapCallback callback : list) {
					callback.onImageLoaded(path, url);
				}
			}
		});
	}
}
