package netlib.downloadzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.ZipUtil;

/**
 * Downloads the zip of an AsyncZipFileHasProgress into its savePath and unpacks it there, telling
 * its handler the progress (1), the end with the unpacked folder (2), an error (4) or a cancel (0)
 * when interceptFlag is set.
 */
final class DownloadRunnable implements Runnable {
	private static final int DOWN_CANCEL = 0;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 4;
	private static final int DOWN_ZIP_ING = 5;
	private final AsyncZipFileHasProgress owner;

	DownloadRunnable(AsyncZipFileHasProgress owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.interceptFlag = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			String[] names = owner.zipUrl.split("/");
			String zipName = names[names.length - 1];
			String folder = owner.savePath + (zipName.endsWith(".zip") ? zipName.substring(0, zipName.length() - 4) : zipName);
			File zipFile = new File(owner.savePath + zipName);
			LibIOUtil.makeParentDirs(zipFile.getAbsolutePath());
			conn = (HttpURLConnection) new URL(owner.zipUrl).openConnection();
			conn.connect();
			long length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(zipFile);
			byte[] buf = new byte[1024];
			long count = 0;
			int read;
			while ((read = in.read(buf)) > 0) {
				if (owner.interceptFlag) {
					owner.mHandler.sendEmptyMessage(DOWN_CANCEL);
					return;
				}
				out.write(buf, 0, read);
				count += read;
				if (length > 0) {
					owner.progress = (int) (count * 100 / length);
				}
				owner.mHandler.sendEmptyMessage(DOWN_UPDATE);
			}
			out.close();
			out = null;
			owner.isUnZiping = true;
			owner.mHandler.sendEmptyMessage(DOWN_ZIP_ING);
			int result = ZipUtil.upZipFile(zipFile, folder);
			owner.isUnZiping = false;
			if (result == 0) {
				owner.mHandler.obtainMessage(DOWN_OVER, folder).sendToTarget();
			} else {
				owner.mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		} catch (Exception e) {
			owner.isUnZiping = false;
			owner.mHandler.sendEmptyMessage(DOWN_ERROR);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
