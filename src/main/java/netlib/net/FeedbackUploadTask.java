package netlib.net;

import android.os.Handler;

import java.util.Map;

/** The upload of UploadEncryptFileUtil.excutefeedback: the same request and file format as UploadTask. */
class FeedbackUploadTask extends UploadTask {

	FeedbackUploadTask(UploadEncryptFileUtil util, String serverUrl, Map<String, String> fileMap, Handler handler,
			Map<String, String> paramMap) {
		super(util, serverUrl, fileMap, handler, paramMap);
	}
}
