/*
 * Starts file uploads on the ThreadManager executor and reports back through an UploadListener.
 * Each call wraps the listener in a progress callback and builds a Handler from it; that Handler
 * is bound to the calling thread's Looper, so the calling thread needs one. The server URL,
 * parameters, file map and handler then go to an upload task, either a plain upload or a feedback
 * upload.
 */
package netlib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.pridania.secretchat.ui.util.ThreadManager;

import java.util.Map;

public class UploadEncryptFileUtil {

	private final static String TAG = "UploadImgsUtil";
	/** * 连接服务器超时时间 */
	private final static int SET_CONNECTION_TIMEOUT = 4000;
	/** * 数据读取等待的超时时间 */
	private final static int SET_SOCKET_TIMEOUT = 60 * 1000;
	private static final int SUCCESS = 10;
	private static final int FAIL = 20;
	private static final int UPDATE = 30;
	Context context;
	ThreadPool myThreadPool;
	static UploadEncryptFileUtil encryptFileUtil;

	public UploadEncryptFileUtil(Context context) {
		this.context = context;
		myThreadPool = ThreadPool.getInstance();
	}

	/**
	 * Lazily creates one shared instance, keeping the first Context passed; later calls ignore
	 * their argument.
	 */
	public static UploadEncryptFileUtil getInstance(Context context) {
		if (encryptFileUtil == null) {
			encryptFileUtil = new UploadEncryptFileUtil(context);
		}
		return encryptFileUtil;
	}

	/**
	 * 上传文件到服务器
	 * @param serverUrl	服务器地址
	 */
	@SuppressLint("HandlerLeak")
	public void excute(String serverUrl, Map<String, String> paramMap, Map<String, String> fileMap, UploadListener listener) {

		Handler handler = new Handler(new UploadProgressCallback(this,listener));
		ThreadManager.getInstance().getExecutor().execute(new UploadTask(this,serverUrl,fileMap,handler,paramMap));
	}
	/**
	 * 上传文件到服务器
	 * @param serverUrl	服务器地址
	 */
	@SuppressLint("HandlerLeak")
	public void excutefeedback(String serverUrl, Map<String, String> paramMap, Map<String, String> fileMap, UploadListener listener) {

		Handler handler = new Handler(new FeedbackProgressCallback(this,listener));
		ThreadManager.getInstance().getExecutor().execute(new FeedbackUploadTask(this,serverUrl,fileMap,handler,paramMap));
	}
}
