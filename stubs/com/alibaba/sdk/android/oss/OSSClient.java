// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss), not served by Maven Central.
// No OSS service is reachable: objects are kept as files under the app's files folder
// (oss/<bucket>/<key>), and an object's public address is the file: URI of that copy.
// An upload takes time as over a network: it starts after a short delay, and its progress and its
// result reach the callbacks on the main thread, one message each, after the caller has returned
// (the app's callbacks touch views, as they do with its other upload path, Aws3Manager's handler).
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSClient implements OSS {
    private final File root;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    /** Where an upload's progress and result are told. */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** How long an upload takes to start, as a network request would. */
    private static final long LATENCY_MS = 200;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    private File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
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
                    fail(new ClientException("File does not exist: " + request.getUploadFilePath()));
                    return;
                }
                File dest = objectFile(request.getBucketName(), request.getObjectKey());
                try {
                    copy(src, dest, request);
                } catch (IOException e) {
                    fail(new ClientException(e.getMessage(), e));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completedCallback != null) {
                            completedCallback.onSuccess(request, new PutObjectResult(200));
                        }
                    }
                });
            }

            private void fail(final ClientException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completedCallback != null) {
                            completedCallback.onFailure(request, e, null);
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
                File f = objectFile(request.getBucketName(), request.getObjectKey());
                if (!f.isFile()) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, null,
                                new ServiceException(404, "The specified key does not exist.", "NoSuchKey"));
                    }
                    return;
                }
                try {
                    GetObjectResult result = new GetObjectResult(200, new FileInputStream(f), f.length());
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
        return Uri.fromFile(objectFile(bucketName, objectKey)).toString();
    }

    private void copy(File src, File dest, final PutObjectRequest request) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot make " + parent);
        }
        final long total = src.length();
        long done = 0;
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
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
    }
}
