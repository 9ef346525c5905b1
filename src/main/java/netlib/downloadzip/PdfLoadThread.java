package netlib.downloadzip;

import android.os.Handler;

/**
 * Downloads one PDF off the main thread and posts the result to its handler.
 */
class PdfLoadThread extends Thread {
	private final AsyncPDFFileLoader loader;
	private final String urlPath;
	private final Handler handler;

	PdfLoadThread(AsyncPDFFileLoader loader, String urlPath, Handler handler) {
		this.loader = loader;
		this.urlPath = urlPath;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String path = loader.downloadPDFFile(urlPath);
			if (path != null) {
				handler.obtainMessage(PdfCallbackAdapter.LOADED, path).sendToTarget();
			} else {
				handler.obtainMessage(PdfCallbackAdapter.ERROR, "download failed").sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(PdfCallbackAdapter.ERROR, String.valueOf(e.getMessage())).sendToTarget();
		}
	}
}
