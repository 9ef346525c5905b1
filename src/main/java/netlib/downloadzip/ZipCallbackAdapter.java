package netlib.downloadzip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the result of a ZipLoadThread to the ZipFileCallback on the main thread: what 0 carries the
 * html folder path (passed with the zip's url as second argument), what 1 the error text.
 */
class ZipCallbackAdapter extends Handler {
	static final int LOADED = 0;
	static final int ERROR = 1;
	private final AsyncZipFileLoader loader;
	private final AsyncZipFileLoader.ZipFileCallback callback;
	private final String urlPath;

	ZipCallbackAdapter(AsyncZipFileLoader loader, AsyncZipFileLoader.ZipFileCallback callback, String urlPath) {
		super(Looper.getMainLooper());
		this.loader = loader;
		this.callback = callback;
		this.urlPath = urlPath;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback == null) {
			return;
		}
		if (msg.what == LOADED) {
			callback.getFilePath((String) msg.obj, urlPath);
		} else {
			callback.netError((String) msg.obj);
		}
	}
}
