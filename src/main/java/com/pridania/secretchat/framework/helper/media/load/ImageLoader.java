/*
 * Loads bitmaps for a URI (an all-digit resource id, an http address, a video, or a local path) on
 * a shared thread pool, keeps them in an in-memory LRU cache keyed by the URI string, and hands
 * them to callbacks. loadImage answers from the cache when it can; otherwise, under mLock, it
 * appends the callback to that URI's list and submits a LoadTask only if none is pending, so
 * concurrent requests for one URI share one load. LoadTask runs loadImageSync, which downloads or
 * reads the file, decodes and caches it, then takes its URI's callback list and notifies each
 * entry. recycleBitmap cancels a pending load by flagging its task and dropping its callbacks, and
 * loadVideo builds first-frame and video-file delivery on top of loadImage.
 */
package com.pridania.secretchat.framework.helper.media.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.SuperHandler;
import com.pridania.secretchat.framework.helper.media.config.Config;
import com.pridania.secretchat.framework.helper.media.image.ImageHandler;
import com.pridania.secretchat.framework.helper.media.load.callbacks.Callback;
import com.pridania.secretchat.framework.helper.media.load.callbacks.StateCallback;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.http.HttpHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.helper.media.video.VideoHandler;
import com.pridania.secretchat.framework.net.helper.HttpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Process-wide singleton; all state below is shared by every caller and by the pool threads
 * running LoadTask.
 */
public final class ImageLoader extends SuperHandler {

    /**
     * Upper bounds for the default decode size; the real limits below are the smaller of these and
     * the screen size.
     */
    private static final int DEFAULT_MAX_WIDTH = 1080;
    private static final int DEFAULT_MAX_HEIGHT = 1920;

    private static ImageLoader mInstance;
    /**
     * Guards mLoadTasks and mImageCallbacks, which are touched both by callers of loadImage and
     * recycleBitmap and by worker threads.
     */
    private final Object mLock = new Object();
    private final Context mContext;
    private final ThreadPool mThreadPool;

    /**
     * Screen width capped at DEFAULT_MAX_WIDTH, e.g. a 1440-pixel-wide screen gives 1080 and a
     * 720-pixel one gives 720; MAX_HEIGHT works the same way against 1920.
     */
    private final int MAX_WIDTH;
    private final int MAX_HEIGHT;

    private final LruCache<String, Bitmap> mLruCache;
    /**
     * At most one pending task per URI; the presence of a key is what stops loadImage from
     * submitting a second load.
     */
    private final HashMap<String, LoadTask> mLoadTasks;
    /**
     * Callbacks waiting for a URI's load; LoadTask removes the whole list when it finishes and
     * notifies it.
     */
    private final HashMap<String, List<ImageCallback>> mImageCallbacks;
    /**
     * Callbacks waiting for a video's first frame, filled by loadVideo and emptied by the
     * frame-reading job.
     */
    private final HashMap<String, List<VideoCallback>> mVideoCallbacks;

    private ImageLoader(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to a shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mThreadPool = ThreadPool.getInstance();

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        this.MAX_WIDTH = displayMetrics.widthPixels > DEFAULT_MAX_WIDTH ? DEFAULT_MAX_WIDTH : displayMetrics.widthPixels;
        this.MAX_HEIGHT = displayMetrics.heightPixels > DEFAULT_MAX_HEIGHT ? DEFAULT_MAX_HEIGHT : displayMetrics.heightPixels;

        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        // Logs heap figures in megabytes; the first value is the cache budget used just below.
        LogUtil.e(StringHandler.format("maxSize:%s, totalMemory:%s, maxMemory:%s, freeMemory:%s",
                (maxMemory / 8L) / (1024L * 1024L), totalMemory / (1024L * 1024L),
                maxMemory / (1024L * 1024L), freeMemory / (1024L * 1024L)));

        // Budget is one eighth of the maximum heap, in bytes, e.g. a 256 MB heap gives 33554432
        // bytes.
        this.mLruCache = new LruCache<String, Bitmap>((int) (maxMemory / 8L)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Null or recycled entries weigh nothing, so they never push live bitmaps out.
                if (null == value || value.isRecycled())
                    return 0;
                // Byte size of the pixel data, e.g. a 1080x1920 ARGB_8888 bitmap has 4320 row
                // bytes, giving 8294400 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };

        this.mLoadTasks = new HashMap<>();
        this.mImageCallbacks = new HashMap<>();
        this.mVideoCallbacks = new HashMap<>();
    }

    /**
     * Synchronized so two threads cannot each create an instance; the context only matters on the
     * first call.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ImageLoader(context);
        }
        return mInstance;
    }

    /**
     * Runs on a pool thread and blocks through any download; returns the cached or freshly decoded
     * bitmap, or null when any step fails.
     */
    private Bitmap loadImageSync(boolean accuracy, String uri, int optType, int width, int height) {
        Bitmap bitmap = getBitmapFromMemoryCache(uri);
        if (null == bitmap) {
            try {
                // An all-digit URI is treated as a resource id; a digit string too large for int
                // throws, is caught below, and null is returned without caching.
                if (Pattern.compile("[0-9]*").matcher(uri).matches()) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), Integer.valueOf(uri));
                    if (null != bitmap) {
                        // Factors are target size over source size, e.g. a 200x100 resource
                        // requested at 400x100 gives scaleW 2.0 and scaleH 1.0.
                        float scaleW = (float) width / (float) bitmap.getWidth();
                        float scaleH = (float) height / (float) bitmap.getHeight();
                        bitmap = ImageHandler.scaleBitmap(scaleW, scaleH, bitmap);
                    }

                } else {
                    File file;
                    boolean httpUri = HttpTools.isHttpUri(uri);
                    boolean isMovie = FileHandler.isMovie(uri);
                    // For remote or video URIs, file is the .png that will be decoded (the image
                    // itself or a video's first frame) and file2 is what must be on disk first:
                    // the same .png for a remote image, an .mp4 for a remote video, or the local
                    // file for a local video.
                    if (httpUri || isMovie) {
                        file = FileHandler.generateMd5File(uri, ".png");
                        File file2 = file;
                        if (isMovie) {
                            if (httpUri) {
                                file2 = FileHandler.generateMd5File(uri, ".mp4");
                            } else {
                                file2 = FileHandler.readyFile(uri);
                            }
                        }

                        // An existing file2 is reused without downloading, so earlier downloads
                        // act as a disk cache.
                        if (!file2.exists()) {

                            // 下载高清图
                            long length = HttpHandler.download(new Config(uri, file2.getAbsolutePath(), 0, optType), new StateCallback() {
                                @Override
                                public void onSuccess(String resourceUri, String filepath) {
                                    LogUtil.e(StringHandler.format("Uri:%s, path:%s", resourceUri, filepath));
                                }

                                @Override
                                public void onFailure(String resourceUri, Throwable throwable) {
                                    LogUtil.e(StringHandler.format("Uri:%s, error:%s", resourceUri, throwable));
                                }

                                @Override
                                public int onProgress(String resourceUri, float progress, float max) {
                                    // Returns -2 if any callback answered -2; a callback answering
                                    // -1 is removed from the list and gets no further progress or
                                    // result, and other answers are ignored.
                                    int status = 0;
                                    // mImageCallbacks is read here from the worker thread while
                                    // loadImage may add to the same list, so mLock is held.
                                    synchronized (mLock) {
                                        Collection<ImageCallback> callbacks = mImageCallbacks.get(resourceUri);
                                        if (null != callbacks) {
                                            Iterator<ImageCallback> iterator = callbacks.iterator();
                                            while (iterator.hasNext()) {
                                                ImageCallback callback = iterator.next();
                                                if (null == callback) {
                                                    continue;
                                                }
                                                switch (callback.onProgress(resourceUri, progress, max)) {
                                                    case 0:
                                                        break;
                                                    case -1:
                                                        iterator.remove();
                                                        break;
                                                    case -2:
                                                        if (-2 != status) {
                                                            status = -2;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    return status;
                                }
                            });

                            try {
                                // Deletes file2 when the download length is zero or less, or when
                                // a video's first frame cannot be extracted, so a bad file is not
                                // reused as a cached copy next time.
                                if (file2.exists() && (0L >= length || (isMovie && null == VideoHandler.clipVideoFirstFrame(file2.getAbsolutePath(), file)))) {
                                    file2.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e(e.toString());
                            }
                        }
                        LogUtil.e("==exists====>realy==file===>" + file2.exists() + "===path==>" + file2.getPath());
                        // Covers a video already on disk whose .png frame has not been made yet.
                        if (isMovie && file2.exists() && !file.exists()) {
                            // 获取实际的文件第一帧图片
                            VideoHandler.clipVideoFirstFrame(file2.getAbsolutePath(), file);
                        }
                    } else {
                        file = FileHandler.readyFile(uri);
                    }

                    LogUtil.e("==exists==>" + file.exists() + "==filepath-->" + file.getPath());

                    // 读取图片
                    try {
                        // Decodes to the requested size; a decode exception leaves bitmap null,
                        // which the cache then ignores.
                        bitmap = ImageHandler.readBitmapFormPath(accuracy, file.getAbsolutePath(), width, height);
                    } catch (Exception e) {
                        LogUtil.e(StringHandler.format("%s:%s -> %s", optType, uri, e.toString()));
                        e.printStackTrace();
                    }
                }
                // A null bitmap is skipped by addBitmapToMemoryCache, so failures are retried on
                // the next request.
                addBitmapToMemoryCache(uri, bitmap);
            } catch (Exception e) {
                LogUtil.e(StringHandler.format("%s:%s -> %s", optType, uri, e.toString()));
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    // 将图片保存到临时目录，返回文件路径，失败返回空串
    public static String saveMyBitmap(Bitmap mBitmap) {
        String file_name = "";
        try {
            String cropPath = LibIOUtil.getImagePath(MeTalkApplication.getInstance(), "temporary");
            // Named by the current millisecond with no extension, inside the temporary images
            // directory.
            File f = new File(cropPath, "" + System.currentTimeMillis());
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            file_name = f.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file_name;
    }

    /**
     * @param url    缓存键值
     * @param bitmap 缓存图片Bitmap
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        // 这里判断缓存中是否有该图片，如果有则先移除
        recycleBitmap(url);
        // recycleBitmap first cancels any pending load for this key, drops its waiting callbacks
        // and recycles the old cached bitmap, then the new one is stored.
        addBitmapToMemoryCache(url, bitmap);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Empty keys and null or recycled bitmaps are ignored.
        if (!TextUtils.isEmpty(key) && null != bitmap && !bitmap.isRecycled()) {
            this.mLruCache.put(key, bitmap);
        }
    }

    /**
     * Empties the cache without recycling the bitmaps; a collection is requested even if eviction
     * throws.
     */
    public void cleanCache() {
        try {
            this.mLruCache.evictAll();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } finally {
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Removes only the given keys and, unlike recycleBitmap, neither recycles the bitmaps nor
     * touches pending loads.
     */
    public void clearCacheReference(Collection<String> reference) {
        if (null != reference && !reference.isEmpty()) {
            try {
                for (String s : reference) {
                    this.mLruCache.remove(s);
                }
            } finally {
                Runtime.getRuntime().gc();
            }
        }
    }

    public Bitmap getBitmapFromCache(String url) {
        return getBitmapFromMemoryCache(url);
    }

    /**
     * Recycled entries are purged when looked up, so callers never get a recycled bitmap back.
     */
    public Bitmap getBitmapFromMemoryCache(String key) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(key)) {
            bitmap = this.mLruCache.get(key);
            if (null == bitmap || bitmap.isRecycled()) {
                this.mLruCache.remove(key);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * The shorter overloads default to accuracy true, the screen-capped size and optType -1.
     */
    public void loadImage(String uri, int optType, int width, int height, ImageCallback callback) {
        loadImage(true, uri, optType, width, height, callback);
    }

    public void loadImage(String uri, int optType, ImageCallback callback) {
        this.loadImage(uri, optType, MAX_WIDTH, MAX_HEIGHT, callback);
    }

    public void loadImage(String uri, ImageCallback callback) {
        this.loadImage(uri, -1, callback);
    }

    /**
     * On a cache hit the callback runs at once on the caller's thread; otherwise it later runs on
     * a pool thread. Throws IllegalArgumentException for an empty URI or a null callback.
     */
    public void loadImage(boolean accuracy, String uri, int optType, int width, int height, ImageCallback callback) {
        // 图片地址或图片回调为空：参数异常
        if (TextUtils.isEmpty(uri) || null == callback) {
            throw new IllegalArgumentException("Illegal argument is error.");
        }
        // 1、首先判断内存中是否已经加载过，如果加载过则判断是否存在缓存，如果存在则直接返回结果
        Bitmap bitmap = getBitmapFromMemoryCache(uri);
        if (null != bitmap && !bitmap.isRecycled()) {
            callback.loadImage(uri, bitmap);
            return;
        }
        synchronized (mLock) {
            // 2、不存在缓存、开始加载
            List<ImageCallback> callbacks = this.mImageCallbacks.get(uri);
            if (null == callbacks) {
                callbacks = new ArrayList<>();
                callbacks.add(callback);
                this.mImageCallbacks.put(uri, callbacks);
            } else {
                // callbacks 未释放前不在提交加载任务
                callbacks.add(callback);
            }
            // 3、任务还未提交，则添加一个任务
            if (!this.mLoadTasks.containsKey(uri)) {
                LoadTask task = new LoadTask(accuracy, uri, optType, width, height);
                this.mLoadTasks.put(uri, task);
                this.mThreadPool.submit(task);
            }
        }
    }

    /**
     * Description: 加载视频
     *
     * @param uri           当前视频地址或MD5
     * @param videoCallback 加载视频回调
     */
    public void loadVideo(final String uri, final VideoCallback videoCallback) {
        // 图片地址或图片回调为空：参数异常
        if (TextUtils.isEmpty(uri) || null == videoCallback) {
            throw new IllegalArgumentException("Illegal argument is error.");
        }
        final File file;
        boolean httpUri = HttpTools.isHttpUri(uri);
        if (httpUri) {
            file = FileHandler.generateMd5File(uri, ".mp4");
        } else {
            file = new File(uri);
        }
        if (httpUri && !file.exists()) {
            // 1、判断当前视频是否存在,不存在 进入2？、否则进入3
            boolean exists = file.exists();
            // Takes any cached bitmap for this URI out of the cache and delivers it as the first
            // frame; because it is removed, the loadImage call below misses the cache and starts a
            // load.
            Bitmap bitmap = exists ? null : mLruCache.remove(uri);
            LogUtil.e(StringHandler.format("bitmap:%s", bitmap));
            // 加载视频第一帧图片
            if (!exists) {
                // 3、当前视频是否存在 存在 直接是用视频文件加载播放
                // 2、判断视频第一帧图片否存在，存在 进入 2.1,否则进入2.2
                if (null == bitmap) {

                    // The first caller for a URI starts the frame-reading job; later callers join
                    // the list and are notified by that job.
                    List<VideoCallback> videoCallbacks = this.mVideoCallbacks.get(uri);
                    if (null == videoCallbacks) {
                        videoCallbacks = new ArrayList<>();
                        videoCallbacks.add(videoCallback);
                        this.mVideoCallbacks.put(uri, videoCallbacks);

                        // 2.2 、加载视频第一帧图片并回调 loadFirstFrame
                        mThreadPool.submit(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the frame straight from the address, then removes the list
                                // so a later call starts a fresh job; callbacks are told only if
                                // the video has not been downloaded meanwhile.
                                Bitmap bitmap = VideoHandler.readVideoFirstFrameFromAddress(uri);
                                List<VideoCallback> videoCallbacks = mVideoCallbacks.remove(uri);

                                if (!file.exists() && null != bitmap && null != videoCallbacks) {
                                    for (VideoCallback videoCallback : videoCallbacks) {
                                        if (null != videoCallback) {
                                            videoCallback.loadFirstFrame(uri, bitmap);
                                        }
                                    }
                                }
                                LogUtil.e(StringHandler.format("firstVideoCallbacks:%s, firstFrame:%s, uri:%s",
                                        null == videoCallbacks ? 0 : videoCallbacks.size(),
                                        bitmap, uri));
                            }
                        }));
                    } else {
                        videoCallbacks.add(videoCallback);
                    }
                } else {
                    // 2.1 、直接回调 loadFirstFrame
                    videoCallback.loadFirstFrame(uri, bitmap);
                }
            }

            // When the URI is recognised as a movie, loadImageSync downloads to this same .mp4
            // path and extracts its frame; progress answers pass straight through, so -1 and -2
            // keep their meaning.
            loadImage(uri, new ImageCallback() {
                @Override
                public int onProgress(String uri, float progress, float amount) {
                    return videoCallback.onProgress(uri, progress, amount);
                }

                @Override
                public void loadImage(String resourceUri, Bitmap bitmap) {
                    // Reports the video path whether or not a bitmap was decoded.
                    videoCallback.loadVideo(resourceUri, file.getAbsolutePath());
                }
            });

        } else {
            // 当前视频存在，直接加载视频
            videoCallback.loadVideo(uri, file.getAbsolutePath());
        }
    }

    /**
     * Once the task is out of mLoadTasks, it will not notify when it finishes, and a new loadImage
     * for the URI submits a new task.
     */
    public void recycleBitmap(String url) {
        // 图片没有加载完成前的移除
        if (!TextUtils.isEmpty(url)) {
            try {
                synchronized (mLock) {
                    LoadTask task = this.mLoadTasks.remove(url);
                    if (null != task) {
                        // If the task has already taken its callback list, this flag makes it
                        // recycle the bitmap and stop notifying.
                        task.setInterrupted(true);
                    }
                    List<ImageCallback> callbacks = this.mImageCallbacks.remove(url);
                    if (null != callbacks) {
                        callbacks.clear();
                    }
                }

                // 移除cache
                Bitmap bitmap = this.mLruCache.remove(url);
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } finally {
                // A collection is requested whether or not the removal threw.
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * Applies the single-URI recycle to each element; null or empty collections do nothing.
     */
    public void recycleBitmap(Collection<String> collection) {
        if (null != collection && !collection.isEmpty()) {
            for (String s : collection) {
                recycleBitmap(s);
            }
        }
    }

    /**
     * Running tasks are not flagged; they find themselves missing from mLoadTasks and skip
     * notification, though their bitmap is still cached.
     */
    public void releaseAllMemory() {
        synchronized (mLock) {
            this.mLoadTasks.clear();
            this.mImageCallbacks.clear();
        }
        this.mVideoCallbacks.clear();
        this.mLruCache.evictAll();
        Runtime.getRuntime().gc();
    }

    /**
     * loadFirstFrame delivers a preview bitmap and loadVideo the local path of the video file.
     */
    public interface VideoCallback extends Callback {
        void loadVideo(String uri, String videoPath);

        void loadFirstFrame(String uri, Bitmap bitmap);

        /**
         * No-op adapter; onProgress answers 0, so it is never detached from progress.
         */
        class SimpleVideoCallback implements VideoCallback {
            @Override
            public void loadVideo(String uri, String videoPath) {

            }

            @Override
            public void loadFirstFrame(String uri, Bitmap bitmap) {

            }

            @Override
            public int onProgress(String uri, float progress, float amount) {
                return 0;
            }
        }
    }

    /**
     * loadImage receives null when loading failed; onProgress may answer -1 to stop receiving
     * progress and the result, or -2, which is passed back to the downloader.
     */
    public interface ImageCallback extends Callback {

        void loadImage(String uri, Bitmap bitmap);

        class SimpleImageCallback implements ImageCallback {

            @Override
            public void loadImage(String uri, Bitmap bitmap) {

            }

            @Override
            public int onProgress(String uri, float progress, float amount) {
                return 0;
            }
        }
    }

    /**
     * Submitted to the pool as a task; isInterrupted is overridden to report the cancellation flag
     * set by recycleBitmap, not the thread's own interrupt state.
     */
    private final class LoadTask extends Thread {

        /**
         * Holds the accuracy flag that is passed to the bitmap reader.
         */
        private final boolean mRotate;
        private final String mUri;
        private final int mOptType;
        private final int mWidth;
        private final int mHeight;
        private boolean mInterrupted;

        public LoadTask(boolean accuracy, String uri, int optType, int width, int height) {
            this.mRotate = accuracy;
            this.mUri = uri;
            this.mOptType = optType;
            this.mWidth = width;
            this.mHeight = height;
        }

        @Override
        public boolean isInterrupted() {
            return this.mInterrupted;
        }

        @Override
        public void run() {
            try {
                // 1、提交任务
                Bitmap bitmap = loadImageSync(this.mRotate, this.mUri, this.mOptType, this.mWidth, this.mHeight);
                // 2、移除Callback
                List<ImageCallback> callbacks = null;
                synchronized (mLock) {
                    // Only the task still registered for its URI delivers; a task cancelled by
                    // recycleBitmap or cleared by releaseAllMemory leaves the list alone.
                    if (mLoadTasks.get(this.mUri) == this) {
                        mLoadTasks.remove(this.mUri);
                        callbacks = mImageCallbacks.remove(this.mUri);
                    }
                }
                if (null != callbacks) {
                    // 3、通知所有的加载成功
                    for (ImageCallback callback : callbacks) {
                        // If cancelled after taking the list, the bitmap is recycled and remaining
                        // callbacks are skipped; the recycled cache entry is purged on its next
                        // lookup.
                        if (this.mInterrupted) {
                            if (null != bitmap && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            break;
                        }
                        // Callbacks run on the pool thread, not the thread that called loadImage.
                        callback.loadImage(this.mUri, bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }

        /**
         * Set to true by recycleBitmap when it cancels this task's load.
         */
        public void setInterrupted(boolean interrupted) {
            this.mInterrupted = interrupted;
        }
    }
}
