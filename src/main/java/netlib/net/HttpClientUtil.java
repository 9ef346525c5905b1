package netlib.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import netlib.constant.BaseReturnCodeConstant;
import netlib.util.PhoneConnectionUtil;

/**
 * HTTP 请求工具类：表单 POST 请求和文件下载
 */
public class HttpClientUtil implements BaseReturnCodeConstant {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * 新建一个设好超时的连接
     */
    public static HttpURLConnection getNewHttpURLConnection(URL url, Context context) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    /**
     * 以表单方式 POST 参数
     * @return 返回的内容；无网络或状态码不是 2xx 时为 CONNECTION_FAIL，超时为 TIME_OUT_EXCEPTION，其余异常为 EXCEPTION
     */
    public static String doPostRequest(String url, Map<String, String> params, Context context) {
        if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
            return CONNECTION_FAIL;
        }
        HttpURLConnection conn = null;
        try {
            byte[] body = encodeParams(params).getBytes("UTF-8");
            conn = getNewHttpURLConnection(new URL(url), context);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream os = conn.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return CONNECTION_FAIL;
            }
            InputStream is = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                is = new GZIPInputStream(is);
            }
            return readString(is);
        } catch (SocketTimeoutException e) {
            return TIME_OUT_EXCEPTION;
        } catch (IOException e) {
            return EXCEPTION;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载文件到 targetFile
     * @return 写入的字节数
     */
    public static long downloadFile(String url, File targetFile, Context context) throws IOException {
        HttpURLConnection conn = getNewHttpURLConnection(new URL(url), context);
        try {
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            File parent = targetFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(targetFile);
            long total = 0;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                    total += read;
                }
            } catch (IOException e) {
                targetFile.delete();
                throw e;
            } finally {
                os.close();
                is.close();
            }
            return total;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 下载数据库文件到 targetFile
     */
    public static long downloadDBFile(String url, File targetFile, Context context) throws IOException {
        return downloadFile(url, targetFile, context);
    }

    private static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String readString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            return bos.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
