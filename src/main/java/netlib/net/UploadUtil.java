package netlib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridania.secretchat.ui.DataCallBack;
import com.pridania.secretchat.ui.util.ThreadManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件：把参数和文件（字段名 -> 本地路径）以 multipart/form-data 发到 url，
 * 在主线程把服务器返回的内容交给回调；失败时交给回调 null。
 */
public class UploadUtil {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadUtil(Context context) {
        this.context = context;
    }

    public void excute(final String url, final Map<String, String> params, final Map<String, String> files,
            final DataCallBack<String> callback) {
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String result = upload(url, params, files);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.getData(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * @return 服务器返回的内容；状态码不是 2xx 或出错时为 null
     */
    String upload(String url, Map<String, String> params, Map<String, String> files) {
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = HttpClientUtil.getNewHttpURLConnection(new URL(url), context);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setChunkedStreamingMode(128 * 1024);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getKey() == null || entry.getValue() == null) {
                            continue;
                        }
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                + entry.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, String> entry : files.entrySet()) {
                        if (entry.getKey() == null || entry.getValue() == null) {
                            continue;
                        }
                        File file = new File(entry.getValue());
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + file.getName() + "\"\r\n"
                                + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                        }
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream is = conn.getInputStream();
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
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
