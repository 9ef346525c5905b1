/*
 * Downloads a URI over HTTP or HTTPS into a file described by a Config, reporting progress and
 * outcome through Callback. The body is streamed into a file from FileHandler.readyFile, whose
 * readyType may place it in a cache folder. Its length is then checked against Content-Length, and
 * it is moved to the final path with FileHandler.moveFile. Failed or interrupted downloads have
 * both files deleted, and StateCallback listeners receive onSuccess or onFailure.
 */
package com.pridania.secretchat.framework.helper.media.load.http;

import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.config.Config;
import com.pridania.secretchat.framework.helper.media.load.callbacks.Callback;
import com.pridania.secretchat.framework.helper.media.load.callbacks.StateCallback;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.helper.HttpsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class HttpHandler {
    private HttpHandler() {
    }

    /**
     * Returns -1 for a non-200 status, interruption, a length mismatch or a failed move. Returns 0
     * after an exception, or for an empty body with unknown or zero length. Otherwise it returns
     * the byte count. A null config, or an empty uri or path, returns -1 before anything else,
     * with no callback. Exceptions from readyFile happen before the try and reach the caller.
     */
    @SuppressWarnings("deprecation")
    public static long download(Config config, Callback callback) {
        long result = -1;
        if (null == config) return result;
        String uri = config.uri;
        if (TextUtils.isEmpty(uri)) return result;
        String path = config.path;
        if (TextUtils.isEmpty(path)) return result;
        File tempFile, targetFile;
        // With a CACHE or BROKEN readyType this is a separate temporary file under the root; with
        // NORMAL it is path itself.
        tempFile = FileHandler.readyFile(path, config.readyType);
        try {
            URL url = new URL(uri);
            HttpURLConnection httpURLConnection;
            if (TextUtils.equals(url.getProtocol(), "http")) {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            } else {
                httpURLConnection = (HttpsURLConnection) url.openConnection();
                // URIs containing this text get their socket factory from HttpsHelper together
                // with the default hostname verifier.
                if (uri.contains("pridania")) {
                    HttpsHelper httpsHelper = HttpsHelper.getInstance();
                    ((HttpsURLConnection)httpURLConnection).setSSLSocketFactory(httpsHelper.getSSLSocketFactory(uri));
                    //验证主机
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                } else {
                    // Other hosts are checked against the system trust store
                    SSLContext sslcontext = SSLContext.getInstance("TLS");
                    sslcontext.init(null, null, new SecureRandom());
                    ((HttpsURLConnection)httpURLConnection).setSSLSocketFactory(sslcontext.getSocketFactory());
                }
                ((HttpsURLConnection) httpURLConnection).setDoInput(true);
            }
            // Identity encoding keeps the body uncompressed, so the bytes read can be compared
            // with Content-Length.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();
            // Any status other than 200 returns -1; the finally block still deletes both files and
            // reports onFailure.
            if (200 != httpURLConnection.getResponseCode())
                return result;

            // This is -1 when the server sends no length, and the checks below then fall back to
            // the file's size.
            int contentLength = httpURLConnection.getContentLength();
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            InputStream inputStream = httpURLConnection.getInputStream();
            int total = 0;
            byte[] buffer = new byte[10240];
            int length;
            boolean interrupted = false;
            int skipped = 0;
            // optType 1000: the first 10 bytes of the stream are discarded
            if (1000 == config.optType)
                while (skipped < 10 && 0 < (length = inputStream.read(new byte[10 - skipped])))
                    skipped += length;
            while (-1 != (length = inputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, length);
                fileOutputStream.flush();
                total += length;
                // Only INTERRUPT stops the loop; RUNNING, INTERRUPT_SELF and any other value
                // continue. total counts only written bytes, so with optType 1000 the progress
                // peaks at contentLength minus 10.
                if (null != callback && Callback.INTERRUPT == callback.onProgress(uri, contentLength, total)) {
                    interrupted = true;
                    break;
                }
            }
            fileOutputStream.close();
            inputStream.close();
            long offsetLength = tempFile.length();
            // Skipped bytes count toward Content-Length but are not in the file, so both are
            // added. For example, Content-Length 5000 with 10 skipped needs a 4990-byte file.
            if (interrupted || (0 <= contentLength && contentLength != skipped + offsetLength))
                result = -1;
            else
                result = 0 <= contentLength ? contentLength : offsetLength;
            LogUtil.e(StringHandler.format("Length:%s, contentLength:%s, fileLength:%s [%s -> %s]",
                    result, (long) contentLength, tempFile.length(), uri, path));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
            // 0 marks an exception. onFailure is sent here, and the finally block skips its own
            // callback for 0, so it is not sent twice.
            result = 0;
            if (null != callback && callback instanceof StateCallback)
                ((StateCallback) callback).onFailure(uri, e);
        } finally {
            targetFile = new File(path);
            File[] files = {tempFile, targetFile};
            // When tempFile and path name the same file, moveFile returns true without copying;
            // otherwise the temporary copy is moved and then deleted.
            if (0 < result && !FileHandler.moveFile(files[0], files[1]))
                result = -1;
            // Failed and zero results remove both the temporary and the target file, so no partial
            // download survives.
            if (0 >= result) {
                for (File file : files) {
                    try {
                        if (file.exists())
                            file.delete();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        LogUtil.e(e2.toString());
                    }
                }
            }
            // -1 reports onFailure with a fixed message, even when the cause was a status code or
            // an interruption. Positive results report onSuccess with the final path.
            if (0 != result && null != callback && callback instanceof StateCallback) {
                StateCallback stateCallback = (StateCallback) callback;
                if (-1 == result)
                    stateCallback.onFailure(uri, new Exception("Download data length is 0."));
                else
                    stateCallback.onSuccess(uri, path);
            }
        }
        return result;
    }
}
