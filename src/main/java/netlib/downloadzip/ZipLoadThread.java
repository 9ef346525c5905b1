package netlib.downloadzip;

import android.os.Handler;

/**
 * Downloads and unpacks one zip off the main thread and posts the result to its handler.
 */
class ZipLoadThread extends Thread {
	private final AsyncZipFileLoader loader;
	private final String urlPath;
	private final Handler handler;

	ZipLoadThread(AsyncZipFileLoader loader, String urlPath, Handler handler) {
		this.loader = loader;
		this.urlPath = urlPath;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String path = loader.downloadZipFile(urlPath);
			if (path != null) {
				handler.obtainMessage(ZipCallbackAdapter.LOADED, path).sendToTarget();
			} else {
				handler.obtainMessage(ZipCallbackAdapter.ERROR, "unzip failed").sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(ZipCallbackAdapter.ERROR, String.valueOf(e.getMessage())).sendToTarget();
		}
	}
}
