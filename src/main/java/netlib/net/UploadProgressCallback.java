package netlib.net;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the messages of an UploadTask into listener calls: SUCCESS carries the reply text, FAIL
 * the error code, UPDATE the percent in arg1.
 */
class UploadProgressCallback implements Handler.Callback {

	static final int SUCCESS = 10;
	static final int FAIL = 20;
	static final int UPDATE = 30;

	private final UploadEncryptFileUtil util;
	private final UploadListener listener;

	UploadProgressCallback(UploadEncryptFileUtil util, UploadListener listener) {
		this.util = util;
		this.listener = listener;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (listener == null) {
			return true;
		}
		switch (msg.what) {
		case SUCCESS:
			listener.Success((String) msg.obj);
			break;
		case FAIL:
			listener.Fail((String) msg.obj);
			break;
		case UPDATE:
			listener.updateProgress(msg.arg1);
			break;
		default:
			return false;
		}
		return true;
	}
}
