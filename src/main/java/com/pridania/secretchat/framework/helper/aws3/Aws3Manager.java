/*
 * Queues cloud transfers and delivers each transfer's result to every caller waiting on it,
 * through a Handler. Downloads, and uploads of backup or pan type when isChina() is false, run as
 * CloudTask objects on a shared ThreadPool, deduplicated by uri or local path: mCloudTasks holds
 * the running task for a key and mCloudCallbacks the callbacks registered for that key, both
 * guarded by mLock. A finished task removes both entries in one locked step and posts success or
 * failure to the collected list. All other uploads go straight to OssUtils, whose callbacks are
 * invoked without this bookkeeping.
 */
package com.pridania.secretchat.framework.helper.aws3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ali.OssUtils;
import com.pridania.secretchat.framework.helper.media.SuperHandler;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.callbacks.Callback;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Aws3Manager extends SuperHandler implements Aws3Type {

    private static Aws3Manager mInstance;

    /**
     * Guards both maps; callbacks are invoked outside it.
     */
    private final Object mLock = new Object();
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * creates the singleton, and that thread must have one.
     */
    private final Handler mHandler = new Handler();
    private final ThreadPool mThreadPool;
    private final Aws3Helper mAws3Helper;

    /**
     * At most one running task per key (the uri for downloads, the local path for uploads); the
     * entry lives until that task's run removes it.
     */
    private final HashMap<String, CloudTask> mCloudTasks;
    /**
     * All callbacks registered for a key while its task runs; the whole list is removed at once
     * and handed to the result delivery.
     */
    private final HashMap<String, List<CloudCallback>> mCloudCallbacks;

    private Aws3Manager() {
        super();
        mThreadPool = ThreadPool.getInstance();
        mAws3Helper = Aws3Helper.getInstance();

        Runtime runtime = Runtime.getRuntime();
        long maxSize = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        // Logs heap figures in MB; the first value is one eighth of the maximum heap.
        LogUtil.e(StringHandler.format("maxSize:%s, totalMemory:%s, maxMemory:%s, freeMemory:%s", maxSize / 1024 / 1024 / 8, totalMemory / 1024 / 1024, maxSize / 1024 / 1024, freeMemory / 1024 / 1024));

        mCloudTasks = new HashMap<String, CloudTask>();
        mCloudCallbacks = new HashMap<String, List<CloudCallback>>();
    }

    private String downloadSync(final String uri, final String downloadPath, final Callback callback) {
        return mAws3Helper.download(uri, downloadPath, callback);
    }

    public static synchronized Aws3Manager getInstance() {
        if (mInstance == null) mInstance = new Aws3Manager();
        return mInstance;
    }

    private String uploadSync(final String aws3Type, final String filePath, final long expire, final ProgressListener callback) {
        return mAws3Helper.upload(aws3Type, filePath, expire, callback);
    }

    /**
     * The target name is md5(uri) inside the temporary download folder, so a repeat call for the
     * same uri finds the file and calls onSuccess at once, on the caller's thread, without
     * starting a task.
     */
    public void download(final Context context, final String uri, final CloudCallback callback) {
        String md5 = StringHandler.md5(uri);
        String temporaryFolder = LibIOUtil.getDownloadPath(context, "temporary");
        File localPath = new File(temporaryFolder, md5);
        if (localPath.exists()) {
            callback.onSuccess(localPath.getPath());
        }
        else {
            download(uri, localPath.getPath(), callback);
        }
    }

    /**
     * Registers cloudCallback under uri and starts a DownloadTask only if none is running for that
     * uri; a later caller for the same uri joins the running task and gets its result, even if it
     * passed a different downloadPath.
     */
    public void download(final String uri, final String downloadPath, final CloudCallback cloudCallback) {
        if (cloudCallback == null) throw new IllegalArgumentException("CloudCallback is error.");
        // Empty paths, or a uri equal to downloadPath, are reported through the callback rather
        // than thrown; only a null callback throws.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(downloadPath) || TextUtils.equals(uri, downloadPath)) {
            cloudCallback.onFailure(new IllegalArgumentException("Path is error."));
            return;
        }
        synchronized (mLock) {
            List<CloudCallback> cloudCallbacks = mCloudCallbacks.get(uri);
            if (cloudCallbacks == null) {
                mCloudCallbacks.put(uri, new ArrayList<CloudCallback>() {{
                    add(cloudCallback);
                }});
            }
            else cloudCallbacks.add(cloudCallback);
            if (!mCloudTasks.containsKey(uri)) {
                DownloadTask task = new DownloadTask(uri, downloadPath);
                mCloudTasks.put(uri, task);
                mThreadPool.submit(task);
            }
        }
    }

    /**
     * Prefers the stored Country value; only when that is empty does it compare the stored
     * countryCode string.
     */
    public boolean isChina() {//判断中国
        String country = SharedPrefsHelper.getValue("Country", "");
        if (TextUtils.isEmpty(country)) {
            String country_code = SharedPrefsHelper.getValue("countryCode", "");
            return country_code.equals("+86");
        } else
            return country.equals("中国") || "china".equals(country.toLowerCase());
    }

    public void upload(final String mPath, final CloudCallback callback) {
        upload(AWS3_TYPE_UFILE, mPath, callback);
    }

    /**
     * Routes by region and type: when isChina() is false, backup and pan go through an UploadTask
     * to S3, deduplicated by local path. Every other upload goes directly to OSS with no
     * deduplication, so two calls for the same file start two uploads.
     */
    public void upload(final String aws3Type, final String mPath, final long expire, final CloudCallback cloudCallback) {
        String country = SharedPrefsHelper.getValue("Country", "");
        String country_code = SharedPrefsHelper.getValue("countryCode", "");
        LogUtil.e("======upload==" + country + " >>>  " + country_code + isChina() + "===aws3Type===>" + aws3Type);
        if (!isChina() && (aws3Type.equals(AWS3_TYPE_BACKUP) || aws3Type.equals(AWS3_TYPE_PAN))) { //非中国

            if (cloudCallback == null) throw new IllegalArgumentException("CloudCallback is error.");
            if (TextUtils.isEmpty(mPath) || !FileHandler.readyFile(mPath).exists()) {
                cloudCallback.onFailure(new IllegalArgumentException("Path is error."));
                return;
            }
            synchronized (mLock) {
                List<CloudCallback> cloudCallbacks = mCloudCallbacks.get(mPath);
                if (cloudCallbacks == null) {
                    mCloudCallbacks.put(mPath, new ArrayList<CloudCallback>() {{
                        add(cloudCallback);
                    }});
                } else cloudCallbacks.add(cloudCallback);
                if (!mCloudTasks.containsKey(mPath)) {
                    UploadTask task = new UploadTask(aws3Type, mPath, expire);
                    mCloudTasks.put(mPath, task);
                    mThreadPool.submit(task);
                }
            }
        } else {
             LogUtil.e("======path=====>" + mPath);
            String subffix = "";
            try {
                // Takes the text after the last dot, lowercased, as the extension: "/a/b.PNG"
                // gives "png". With no dot, lastIndexOf returns -1 and the whole path is used; if
                // this throws, the extension stays empty.
                subffix = (mPath.substring(mPath.lastIndexOf(".") + 1, mPath.length())).toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The key is type/hash-of-the-file.extension, so the same file uploaded twice under
            // one type reuses the same key.
            final String objectKey = aws3Type + "/" + StringHandler.md5(new File(mPath)) + "." + subffix;
            LogUtil.e("======objectKey=====>" + objectKey);
            OssUtils ossUtils = OssUtils.getInstance(MeTalkApplication.getInstance());
            ossUtils.uploadFile(objectKey, mPath, new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    // Builds an unsigned URL for the uploaded key from the client and bucket held
                    // by OssUtils.
                    final String uri = OssUtils.oss.presignPublicObjectURL(OssUtils.bucket, objectKey);
                    LogUtil.e("oss =====  ==  url=  == ==========>" + uri);

                    // For .png and .mp4 results, any cached bitmap is copied under the new URL and
                    // the local file is moved to the path realImageOrVideoPath gives for that URL.
                    // A failure here is only logged, and success is still reported.
                    if (uri.endsWith(".png") || uri.endsWith(".mp4")) {
                        try {
                            ImageLoader instance = ImageLoader.getInstance(MeTalkApplication.getInstance());
                            Bitmap	bitmap = instance.getBitmapFromCache(mPath);
                            if (bitmap != null) {
                                instance.addBitmapToCache(uri, bitmap);
                            }
                            FileHandler.moveFile(new File(mPath), FileHandler.realImageOrVideoPath(uri), false);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }


                    } else if (mPath.endsWith(".amr")) {
                    }
                    cloudCallback.onSuccess(uri);

                }

                @Override
                public void onFailure(OSSRequest request, ClientException e, ServiceException e1) {

                    LogUtil.e("=========e===>" + e + "\n=======e2=>" + e1);
                    // Reports the service error when there is one, otherwise the client error.
                    cloudCallback.onFailure(e1 != null ? e1 : e);
                }
            }, new OSSProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize, long totalSize) {
                    // Passes an empty uri because this path has no task key; total and current are
                    // byte counts from the OSS callback.
                    cloudCallback.onProgress("", totalSize, currentSize);
                }
            });
        }

    }

    /**
     * Forwards with EXPIRE_HOURS_DEFAULT from Aws3Const.
     */
    public void upload(final String aws3Type, final String filePath, final CloudCallback callback) {
        upload(aws3Type, filePath, Aws3Const.EXPIRE_HOURS_DEFAULT, callback);
    }

    /**
     * Adds completion events to the progress Callback; onSuccess carries the resource URL after an
     * upload and the local file path after a download.
     */
    public static interface CloudCallback extends Callback {

        public void onFailure(Throwable error);

        public void onSuccess(String uri);

        /**
         * No-op implementation, so a caller overrides only the events it needs.
         */
        public static class SimpleCloudCallback implements CloudCallback {

            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onSuccess(String uri) {
            }

            @Override
            public int onProgress(final String uri, final float total, final float length) {
                return 0;
            }

        }

    }

    private final class DownloadTask extends CloudTask implements Callback {

        private final String mUri;

        protected DownloadTask(String uri, String downloadPath) {
            super(downloadPath);
            mUri = uri;
        }

        @Override
        public int onProgress(final String uri, final float total, final float length) {
            List<CloudCallback> cloudCallbacks;
            synchronized (mLock) {
                cloudCallbacks = mCloudCallbacks.get(mUri);
            }
            if (cloudCallbacks != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CloudCallback cloudCallback : cloudCallbacks) {
                            if (cloudCallback == null) continue;
                            cloudCallback.onProgress(mUri, total, length);
                        }
                    }
                });
            }
            return 0;
        }

        @Override
        public void run() {
            try {
                final String uri = downloadSync(mUri, mPath, this);
                List<CloudCallback> cloudCallbacks = null;
                synchronized (mLock) {
                    cloudCallbacks = mCloudCallbacks.remove(mUri);
                    // If the task entry is already gone, nothing is delivered, so results reach
                    // callers only through the task that owns the key.
                    if (mCloudTasks.remove(mUri) == null) cloudCallbacks = null;
                }
                if (cloudCallbacks != null) {
                    final List<CloudCallback> callbacks = cloudCallbacks;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (CloudCallback cloudCallback : callbacks) {
                                if (!mInterrupted && !TextUtils.isEmpty(uri)) cloudCallback.onSuccess(uri);
                                else cloudCallback.onFailure(new Exception("Download file failure."));
                            }
                        }
                    });
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }

    }

    private final class UploadTask extends CloudTask implements ProgressListener {

        private final String mAws3Type;
        private final long mExpire;
        private final long mTotalLength;

        private long mCurrentLength;

        /**
         * The uri argument is the local file path; the file's length at construction is the total
         * reported with every progress event.
         */
        public UploadTask(String aws3Type, String uri, long expire) {
            super(uri);
            mAws3Type = aws3Type;
            mExpire = expire;
            mTotalLength = FileHandler.readyFile(mPath).length();
        }

        @Override
        public void progressChanged(final ProgressEvent event) {
            if (event != null) {
                mCurrentLength += event.getBytesTransferred();
                List<CloudCallback> cloudCallbacks;
                synchronized (mLock) {
                    cloudCallbacks = mCloudCallbacks.get(mPath);
                }
                if (cloudCallbacks != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (CloudCallback cloudCallback : cloudCallbacks) {
                                if (cloudCallback == null) continue;
                                cloudCallback.onProgress(mPath, mTotalLength, mCurrentLength);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void run() {
            // Follows the same order as DownloadTask.run: upload synchronously, remove both map
            // entries under mLock, then post success with the returned URL, or failure, to each
            // callback.
            try {
                final String uri = uploadSync(mAws3Type, mPath, mExpire, this);
                List<CloudCallback> cloudCallbacks = null;
                synchronized (mLock) {
                    cloudCallbacks = mCloudCallbacks.remove(mPath);
                    if (mCloudTasks.remove(mPath) == null) cloudCallbacks = null;
                }
                if (cloudCallbacks != null) {
                    final List<CloudCallback> callbacks = cloudCallbacks;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (CloudCallback cloudCallback : callbacks) {
                                if (!mInterrupted && !TextUtils.isEmpty(uri)) {
                                    if (TextUtils.isEmpty(mPath)) {
                                        if (uri.endsWith(".png") || uri.endsWith(".mp4")){
                                            try {
                                                ImageLoader instance = ImageLoader.getInstance(MeTalkApplication.getInstance());
                                                Bitmap	bitmap  = instance.getBitmapFromCache(mPath);
                                                if (bitmap != null) {
                                                    instance.addBitmapToCache(uri, bitmap);
                                                }
                                                FileHandler.moveFile(new File(mPath), FileHandler.realImageOrVideoPath(uri), false);
                                            } catch (Exception e) {
                                                LogUtil.e(e.toString());
                                                e.printStackTrace();
                                            }
                                        }else if (uri.endsWith(".amr")) {
                                        }
                                    }
                                    cloudCallback.onSuccess(uri);
                                }
                                else cloudCallback.onFailure(new Exception("Upload file failure."));
                            }
                        }
                    });
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }

    }

    /**
     * Base for queued transfers: mPath is the key for uploads and the target file for downloads.
     * The mInterrupted flag, set through setInterrupted, turns any result into a failure, and
     * isInterrupted reports that flag instead of the Thread's own state.
     */
    private abstract class CloudTask extends Thread implements Serializable {

        protected final String mPath;

        protected boolean mInterrupted;

        protected CloudTask(String uri) {
            mPath = uri;
        }

        @Override
        public boolean isInterrupted() {
            return mInterrupted;
        }

        public void setInterrupted(boolean interrupted) {
            mInterrupted = interrupted;
        }

    }

}
