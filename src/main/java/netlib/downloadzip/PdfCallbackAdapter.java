package netlib.downloadzip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the result of a PdfLoadThread to the PDFFileCallback on the main thread: what 0 carries the
 * PDF file path, what 1 the error text.
 */
class PdfCallbackAdapter extends Handler {
	static final int LOADED = 0;
	static final int ERROR = 1;
	private final AsyncPDFFileLoader loader;
	private final AsyncPDFFileLoader.PDFFileCallback callback;

	PdfCallbackAdapter(AsyncPDFFileLoader loader, AsyncPDFFileLoader.PDFFileCallback callback) {
		super(Looper.getMainLooper());
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback == null) {
			return;
		}
		if (msg.what == LOADED) {
			callback.getFilePath((String) msg.obj);
		} else {
			callback.netError((String) msg.obj);
		}
	}
}
