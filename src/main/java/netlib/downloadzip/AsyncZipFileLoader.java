/*
 * Downloads a zip into a per-user HTML folder that mirrors the URL's path, then unpacks it into a
 * folder of the same name without ".zip". getZipPath builds that path and rejects any path outside
 * the base folder. downloadZipFile and getHtmlFilePath call getZipPath, and hasHtmlPath repeats
 * its steps. Paths depend on the user who is current at call time. loadZipHtmlFile starts a
 * ZipLoadThread, with the callback wrapped in a ZipCallbackAdapter.
 */
package netlib.downloadzip;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.ZipUtil;

/**
 * 下载zip html文件并解压的DOWNLOAD，不能取消。
 *
 *
 */
public class AsyncZipFileLoader {
	private static final String LOG_TAG = "AsyncZipFileLoader";
	private Context context;

	public AsyncZipFileLoader(Context context) {
		this.context = context;
	}

	/**
	 * Blocking network and disk work that needs external storage. Returns the unpack folder, or
	 * null when ZipUtil.upZipFile returns nonzero.
	 */
	final String downloadZipFile(String urlPath) throws IOException {
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.connect();
		conn.getContentLength();
		InputStream is = conn.getInputStream();

		String zipFilePath = getZipPath(urlPath).toString();
		File file2 = new File(zipFilePath).getParentFile();
		// mkdir makes only the last missing level.
		if (!file2.exists()) {// 父目录不存在则创建
			file2.mkdir();
		}
		LibIOUtil.makeParentDirs(zipFilePath);
		File file = new File(zipFilePath);

		FileOutputStream fileoutput = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int read; // 每次读取的字节长度
		// 读取bin文件
		while ((read = is.read(buffer)) > 0) {
			fileoutput.write(buffer, 0, read);
		}
		fileoutput.close();
		is.close();

		String htmlFilePath = getHtmlFilePath(urlPath);
		// Example: ".../x/pack.zip" is saved as base + "x/pack.zip" and unpacked into base +
		// "x/pack".
		return ZipUtil.upZipFile(file, htmlFilePath) != 0 ? null : htmlFilePath;
	}

	/**
	 * Strips a trailing ".zip" from the local zip path and creates that folder through makeDirs.
	 */
	final String getHtmlFilePath(String urlPath) throws MalformedURLException {
		StringBuilder result = getZipPath(urlPath);
		if (null != result && result.toString().endsWith(".zip")) {
			result.delete(result.length() - 4, result.length());
		}
		LibIOUtil.makeDirs(result.toString());
		return result.toString();
	}

	/**
	 * Example: "/x/y/" splits to "", "x", "y", since split drops trailing empties, so "y" gets no
	 * slash and the result is base + "x/y". Returns null without external storage.
	 */
	private StringBuilder getZipPath(String urlPath) throws MalformedURLException {
		StringBuilder fileFullPath = null;
		if (LibIOUtil.getExternalStorageState()) {
			URL url = new URL(urlPath);
			String filePath = url.getPath();
			String[] filePaths = filePath.split("/");
			fileFullPath = new StringBuilder();
			String basePath = LibIOUtil.getHtmlPath(context, "+" + ContactDao.getCurrentUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
			fileFullPath.append(basePath);
			for (int i = 0; i < filePaths.length; i++) {
				String path = filePaths[i];
				if (path.length() > 0) {
					fileFullPath.append(path);
					if (i != filePaths.length - 1 ) {
						fileFullPath.append("/");
					}
				}
			}
			// A resolved path outside the base folder, e.g. one reached through ".." segments,
			// raises MalformedURLException.
			if (!isInsideBase(basePath, fileFullPath.toString())) {
				throw new MalformedURLException("Invalid file path in url: " + urlPath);
			}
		}
		return fileFullPath;
	}

	/**
	 * Canonical paths must match, or start with base plus a separator; an IOException counts as
	 * outside.
	 */
	private static boolean isInsideBase(String base, String fullPath) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(fullPath).getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks the local zip path, not the unpacked folder; it is false when storage is unavailable,
	 * the path leaves the base, or the file is missing.
	 */
	public boolean hasHtmlPath(String urlPath) throws MalformedURLException {
		if (LibIOUtil.getExternalStorageState()) {
			URL url = new URL(urlPath);
			String filePath = url.getPath();
			String[] filePaths = filePath.split("/");
			StringBuilder fileFullPath = new StringBuilder();
			String basePath = LibIOUtil.getHtmlPath(context, "+" + ContactDao.getCurrentUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
			fileFullPath.append(basePath);

			for (int i = 0; i < filePaths.length; i++) {
				String path = filePaths[i];
				if (path.length() > 0) {
					fileFullPath.append(path);
					if (i != filePaths.length - 1 ) {
						fileFullPath.append("/");
					}
				}
			}

			if (isInsideBase(basePath, fileFullPath.toString()) && new File(fileFullPath.toString()).exists()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns at once; each call starts a new thread, and the adapter also receives urlPath.
	 */
	public void loadZipHtmlFile(String urlPath, ZipFileCallback callback, String loginName) {
		ZipCallbackAdapter adapter = new ZipCallbackAdapter(this, callback, urlPath);
		ZipLoadThread loadThread = new ZipLoadThread(this, urlPath, adapter);
		loadThread.start();
	}

	public interface ZipFileCallback {
		public void getFilePath(String zipFilePath, String userId);

		public void netError(String err);
	}
}
