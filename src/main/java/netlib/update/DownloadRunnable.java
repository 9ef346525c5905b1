package netlib.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import com.pridania.secretchat.ui.constant.ApiUrls;

/**
 * Downloads the new apk from UpdateOSServiceHelper.apkUrl to its saveFileName, telling the
 * handler the size (3), the progress (1) and the end (2), or a failure (4); stops when
 * interceptFlag is set.
 */
final class DownloadRunnable implements Runnable {

    private static String mb(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / 1048576f);
    }

    @Override
    public void run() {
        UpdateOSServiceHelper.interceptFlag = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(ApiUrls.onServer(UpdateOSServiceHelper.apkUrl)).openConnection();
            conn.connect();
            long length = conn.getContentLength();
            UpdateOSServiceHelper.size = mb(length);
            UpdateOSServiceHelper.mHandler.sendEmptyMessage(UpdateOSServiceHelper.DIALOG_SHOW);
            File dir = new File(UpdateOSServiceHelper.savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(UpdateOSServiceHelper.saveFileName);
            byte[] buf = new byte[8192];
            long count = 0;
            int read;
            while (!UpdateOSServiceHelper.interceptFlag && (read = in.read(buf)) > 0) {
                out.write(buf, 0, read);
                count += read;
                UpdateOSServiceHelper.progress = length > 0 ? (int) (count * 100 / length) : 0;
                UpdateOSServiceHelper.mHandler.obtainMessage(UpdateOSServiceHelper.DOWN_UPDATE, mb(count)).sendToTarget();
            }
            if (!UpdateOSServiceHelper.interceptFlag) {
                UpdateOSServiceHelper.mHandler.sendEmptyMessage(UpdateOSServiceHelper.DOWN_OVER);
            }
        } catch (IOException e) {
            e.printStackTrace();
            UpdateOSServiceHelper.mHandler.sendEmptyMessage(UpdateOSServiceHelper.DOWN_ERROR);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
