// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss), not served by Maven Central.
// No OSS service is reachable: objects are kept on the app's server stand-in, the one that the
// system property secretchat.server names (as the app's base URLs read it), at
// oss/<bucket>/<key> (stubs/server ObjectStoreEndpoints), and an object's public address is that
// http address, so another device can fetch it.
// An upload takes time as over a network: it starts after a short delay, and its progress and its
// result reach the callbacks on the main thread, one message each, after the caller has returned
// (the app's callbacks touch views, as they do with its other upload path, Aws3Manager's handler).
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient implements OSS {
    /** The system property that names the server stand-in, e.g. http://127.0.0.1:PORT/ */
    static final String SERVER_PROPERTY = "secretchat.server";
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    /** Where an upload's progress and result are told. */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** How long an upload takes to start, as a network request would. */
    private static final long LATENCY_MS = 200;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    private static HttpURLConnection open(String bucket, String key) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            throw new IOException("no server: the system property " + SERVER_PROPERTY + " is not set");
        }
        return (HttpURLConnection) new URL(objectUrl(server.trim(), bucket, key)).openConnection();
    }

    private static String objectUrl(String server, String bucket, String key) {
        return server + (server.endsWith("/") ? "" : "/") + "oss/" + bucket + "/" + key;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(LATENCY_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                File src = new File(request.getUploadFilePath());
                if (!src.isFile()) {
                    fail(new ClientException("File does not exist: " + request.getUploadFilePath()), null);
                    return;
                }
                final int status;
                try {
                    status = put(src, request);
                } catch (IOException e) {
                    fail(new ClientException(e.getMessage(), e), null);
                    return;
                }
                if (status != 200) {
                    fail(null, new ServiceException(status, "The object was not stored.", "PutObjectFailed"));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completedCallback != null) {
                            completedCallback.onSuccess(request, new PutObjectResult(status));
                        }
                    }
                });
            }

            private void fail(final ClientException e, final ServiceException e1) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completedCallback != null) {
                            completedCallback.onFailure(request, e, e1);
                        }
                    }
                });
            }
        }, "OSSClient-put").start();
    }

    @Override
    public void asyncGetObject(final GetObjectRequest request,
                               final OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = open(request.getBucketName(), request.getObjectKey());
                    if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        if (completedCallback != null) {
                            completedCallback.onFailure(request, null,
                                    new ServiceException(c.getResponseCode(), "The specified key does not exist.", "NoSuchKey"));
                        }
                        return;
                    }
                    GetObjectResult result = new GetObjectResult(200, c.getInputStream(), c.getContentLengthLong());
                    if (completedCallback != null) {
                        completedCallback.onSuccess(request, result);
                    }
                } catch (IOException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, new ClientException(e.getMessage(), e), null);
                    }
                }
            }
        }, "OSSClient-get").start();
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        String server = System.getProperty(SERVER_PROPERTY);
        return objectUrl(server == null ? "" : server.trim(), bucketName, objectKey);
    }

    /** Sends the file to the server stand-in, telling the progress as it goes; the reply's status. */
    private int put(File src, final PutObjectRequest request) throws IOException {
        final long total = src.length();
        long done = 0;
        HttpURLConnection c = open(request.getBucketName(), request.getObjectKey());
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setFixedLengthStreamingMode(total);
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = c.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final long sent = done;
                    if (request.getProgressCallback() != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                request.getProgressCallback().onProgress(request, sent, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }
}
