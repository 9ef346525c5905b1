/*
 * Downloads images and database files on the shared ThreadPool and reports local paths through
 * BitmapCallback. loadAsync and loadDBAsync group callers in _callbacks under a key built from the
 * URL and submit one task for each new key; loadSync and loadDBSync do the blocking download for
 * those two task types. Image files go under imagePath, which is fixed for the user who is current
 * when the singleton is built; DB files go under the JSON data folder of a given login name.
 */
package netlib.downloadzip;

import android.content.Context;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.net.HttpClientUtil;
import netlib.net.ThreadPool;
import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 下载位图文件的DOWNLOAD，不能取消。
 * 
 * 
 */
public class AsyncImageLoader {
	private static final String LOG_TAG = "AsyncImageLoader";
	private static AsyncImageLoader imageLoader = null;

	/**
	 * 曾经加载过此URL的字符串对应的map
	 */
	private HashMap<String, String> urlMap;
	private ThreadPool originalThreadPool;

	/**
	 * Guards _callbacks; threads and dbthreads are read and changed outside it.
	 */
	final Object _lock = new Object();
	/**
	 * Callers waiting per key url + url; both load methods share it, so an image request and a DB
	 * request for one URL join the same list.
	 */
	HashMap<String, List<BitmapCallback>> _callbacks;
	private HashMap<String, ImageDownloadTask> threads;
	private HashMap<String, DbImageDownloadTask> dbthreads;

	/** 网络下载，保存的位图的文件路径路径 */
	String imagePath = null;

	/**
	 * Needs a current user in DatabaseManager's database at first build; imagePath then stays tied
	 * to that user, and the first caller's Context is kept, for the singleton's lifetime.
	 */
	private AsyncImageLoader(Context context) {
		originalThreadPool = ThreadPool.getInstance();

		this.context = context;
		_callbacks = new HashMap<String, List<BitmapCallback>>();
		threads = new HashMap<String, ImageDownloadTask>();
		dbthreads = new HashMap<String, DbImageDownloadTask>();
		imagePath = LibIOUtil.getDowdloadImagePath(context, "+"
				+ ContactDao.getCurrentUser(DatabaseManager.getInstance().getDatabase()).getLoginName());

	}

	private Context context;

	/**
	 * Keeps the text after the last LibIOUtil.FS in the URL's path, or the whole path when there
	 * is none; URL.getPath drops any query. Returns null without external storage.
	 */
	private String getImagePath(String imageUrl) throws MalformedURLException {
		String imageFilePath = null;
		if (LibIOUtil.getExternalStorageState()) {
			URL url = new URL(imageUrl);
			String filePath = url.getPath();
			int imagePathIndex = filePath.lastIndexOf(LibIOUtil.FS);
			imageFilePath = filePath.substring(imagePathIndex + 1);
		}
		return imageFilePath;
	}

	public synchronized static AsyncImageLoader getInstance(Context context) {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader(context);
		}
		return imageLoader;
	}

	/**
	 * 从URL中的字符串形式的路径算出它的本地文件名。
	 */
	String getImageFilePath(String url) {
		String targetFile = null;
		try {
			targetFile = getImagePath(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		LibIOUtil.makeDirs(targetFile);
		return targetFile;
	}

	/** 给缓存列表添加一个回调函数 */
	public void loadAsync(String tag, String url, BitmapCallback callback) {
		// urlMap is replaced on every request, so the length check in loadSync only sees lengths
		// recorded since the latest call.
		urlMap = new HashMap<String, String>();
		// Null or empty URL: nothing is downloaded, and the callback, which must be non-null here,
		// runs at once on the caller's thread.
		if (null == url || url.equals("")) {
			callback.onImageLoaded(imagePath + getImageFilePath(url), url);
		} else {
			// Drops any earlier task entry for this key, so the check further down stores and
			// submits the new task.
			if (threads.containsKey(url + url)) {
				threads.remove(url + url);
			}
			// Only the first caller for a key creates the list and goes on to submit a task; later
			// callers join the list and return.
			synchronized (_lock) {
				List<BitmapCallback> callbackList = _callbacks.get(url + url);
				if (callbackList != null) {
					if (callback != null)
						callbackList.add(callback);
					return;

				}

				List<BitmapCallback> list = new ArrayList<BitmapCallback>();
				if (callback != null)
					list.add(callback);
				_callbacks.put(url + url, list);
			}
			ImageDownloadTask t = new ImageDownloadTask(this, url, url);
			if (!threads.containsKey(url + url)) {
				threads.put(url + url, t);
				originalThreadPool.submit(threads.get(url + url));
				new StringBuilder("AsyncImageLoaderURL:").append(url).append(url);
				DebugLog.markLoad();
			}
		}
	}

	/**
	 * Same flow as loadAsync, but for database files under the login name's JSON data folder,
	 * tracked in dbthreads.
	 */
	public void loadDBAsync(String tag, String url, String loginName, BitmapCallback callback) {
		urlMap = new HashMap<String, String>();
		if (null == url || url.equals("")) {
			callback.onImageLoaded(LibIOUtil.getJsonDataPath(context, loginName) + getImageFilePath(url), url);
		} else {
			if (dbthreads.containsKey(url + url)) {
				dbthreads.remove(url + url);
			}
			synchronized (_lock) {
				List<BitmapCallback> callbackList = _callbacks.get(url + url);
				if (callbackList != null) {
					if (callback != null)
						callbackList.add(callback);
					return;

				}

				List<BitmapCallback> list = new ArrayList<BitmapCallback>();
				if (callback != null)
					list.add(callback);
				_callbacks.put(url + url, list);
			}
			DbImageDownloadTask t = new DbImageDownloadTask(this, url, url, loginName);
			if (!dbthreads.containsKey(url + url)) {
				dbthreads.put(url + url, t);
				originalThreadPool.submit(dbthreads.get(url + url));
				new StringBuilder("AsyncImageLoaderURL:").append(url).append(url);
				DebugLog.markLoad();
			}
		}
	}

	/**
	 * Blocking image download. The first branch returns a full temp file path, the second a name
	 * relative to imagePath, so callers must handle both forms.
	 */
	final String loadSync(String url, String saveFileUrl, ImageDownloadTask task) {
		String targetFile = null;

		// When imagePath equals this fixed path, each call downloads afresh into ContactDao's temp
		// image file, with no cache reuse.
		if (imagePath.equals("/storage/emulated/0/downloadImgChina/")) {
			targetFile = ContactDao.getTempImagePath(context);
			File targetFile2 = new File(targetFile);

			try {
				if (targetFile2.exists()) {
					targetFile2.delete();
				}
				HttpClientUtil.downloadFile(saveFileUrl, targetFile2, context);
				// The result counts only if the task is still live after the download; a null or
				// interrupted task yields null.
				if (task != null && !task.isInterrupted()) {
					return targetFile;
				}
				targetFile = null;
			} catch (Exception e) {
				e.printStackTrace();
				targetFile = null;
			}
		} else {
			targetFile = getImageFilePath(saveFileUrl);
			File targetFile2 = new File(imagePath + targetFile);
			try {

				// Fetch when the file is missing or its size differs from the length last recorded
				// for this URL, e.g. recorded "2048" against 1500 bytes on disk; an existing file
				// with no record is reused.
				if (!targetFile2.exists() || (urlMap.containsKey(saveFileUrl) && !urlMap.get(saveFileUrl).equals("" + targetFile2.length()))) {

					long currentLength = HttpClientUtil.downloadFile(saveFileUrl, targetFile2, context);
					urlMap.put(saveFileUrl, String.valueOf(currentLength));
				}
				if (task != null && !task.isInterrupted()) {
					return targetFile;
				}
				targetFile = null;
			} catch (Exception e) {
				e.printStackTrace();
				targetFile = null;
			}
		}
		return targetFile;
	}

	/**
	 * Returns null when the task is null or interrupted or the download throws.
	 */
	final String loadDBSync(String url, String saveFileUrl, String loginName, DbImageDownloadTask task) {
		// Unlike loadSync, this always downloads, with no existence or length check, and returns
		// the full path.
		String targetFile = null;
		targetFile = getImageFilePath(saveFileUrl);
		File targetFile2 = new File(LibIOUtil.getJsonDataPath(context, loginName) + targetFile);
		try {
			HttpClientUtil.downloadDBFile(saveFileUrl, targetFile2, context);
			if (task == null || task.isInterrupted()) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return LibIOUtil.getJsonDataPath(context, loginName) + targetFile;
	}

	/** 回调函数 */
	public interface BitmapCallback {
		/**
		 * filePath is the local result; for an empty URL, loadAsync passes imagePath plus the
		 * derived name.
		 */
		public void onImageLoaded(String filePath, String url);
	}
}
