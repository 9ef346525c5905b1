/*
 * Downloads a file into a per-user HTML folder that mirrors the URL's path, and checks whether
 * such a file is already there. getPDFPath builds the local path and rejects any path that
 * resolves outside the base folder. downloadPDFFile and getHtmlFilePath call getPDFPath, and
 * hasHtmlPath repeats its steps. Each path depends on the user who is current at call time.
 * loadPDFHtmlFile starts a PdfLoadThread, with the callback wrapped in a PdfCallbackAdapter.
 */
package netlib.downloadzip;

import android.content.Context;
import android.util.Log;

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

/**
 * 下载PDF文件的DOWNLOAD，不能取消。
 * 
 * 
 */
public class AsyncPDFFileLoader {
    private static final String LOG_TAG = "AsyncPDFFileLoader";
    private Context context;

    public AsyncPDFFileLoader(Context context) {
        this.context = context;
    }

    /**
     * Blocking network and disk work, so call it off the main thread; it needs external storage,
     * since getPDFPath returns null otherwise.
     */
    final String downloadPDFFile(String urlPath) throws IOException {
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();

        String imageFilePath = getPDFPath(urlPath).toString();
        File file3 = new File(imageFilePath).getParentFile();
        // mkdir makes one level at most; getParentFile is null only for a path without a
        // separator.
        if (file3 != null && !file3.exists()) {
            file3.mkdir();
        }
        LibIOUtil.makeParentDirs(imageFilePath);
        File file = new File(imageFilePath);

        FileOutputStream fileoutput = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int read; // 每次读取的字节长度
        // 读取bin文件
        while ((read = is.read(buffer)) > 0) {
            fileoutput.write(buffer, 0, read);
        }
        fileoutput.close();
        is.close();

        // Returns the saved path itself, minus a trailing ".zip" when present; nothing is unpacked
        // here.
        String imageUrl = getHtmlFilePath(urlPath);
        Log.e("tag", "imageUrl=" + imageUrl);
        return imageUrl;
    }

    /**
     * userId is parsed as a URL by getPDFPath. Example: base + "docs/a.zip" becomes base +
     * "docs/a", which is then passed to makeDirs.
     */
    final String getHtmlFilePath(String userId) throws MalformedURLException {
        StringBuilder result = getPDFPath(userId);
        if (null != result && result.toString().endsWith(".zip")) {
            result.delete(result.length() - 4, result.length());
        }
        LibIOUtil.makeDirs(result.toString());
        return result.toString();
    }

    /**
     * Example: "/docs//x/a.pdf" splits to "", "docs", "", "x", "a.pdf"; empty parts are skipped
     * and "/" joins the rest, giving base + "docs/x/a.pdf". Returns null without external storage.
     */
    private StringBuilder getPDFPath(String urlPath) throws MalformedURLException {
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
                    if (i != filePaths.length - 1) {
                        fileFullPath.append("/");
                    }
                }
            }
            // Segments such as ".." can resolve outside the base folder; such URLs raise
            // MalformedURLException.
            if (!isInsideBase(basePath, fileFullPath.toString())) {
                throw new MalformedURLException("Invalid file path in url: " + urlPath);
            }
        }
        return fileFullPath;
    }

    /**
     * Compares canonical paths and needs base plus a separator as the prefix, so "/h/base2" is not
     * inside "/h/base"; any IOException counts as outside.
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
     * Builds the same path as getPDFPath, but returns false instead of throwing; it also returns
     * false without storage or when the file is absent.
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
                    if (i != filePaths.length - 1) {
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
     * Each call starts a fresh thread rather than using ThreadPool.
     */
    public void loadPDFHtmlFile(String urlPath, PDFFileCallback callback, String loginName) {
        PdfCallbackAdapter adapter = new PdfCallbackAdapter(this, callback);
        PdfLoadThread loadThread = new PdfLoadThread(this, urlPath, adapter);
        loadThread.start();
    }

    public interface PDFFileCallback {
        public void getFilePath(String zipFilePath);

        public void netError(String err);
    }
}
