package netlib.net;

/** The progress callback of a feedback upload; same messages as UploadProgressCallback. */
class FeedbackProgressCallback extends UploadProgressCallback {

	FeedbackProgressCallback(UploadEncryptFileUtil util, UploadListener listener) {
		super(util, listener);
	}
}
