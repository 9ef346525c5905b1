/*
 * Loads network images and videos through a shared memory LRU cache and a per-user file directory,
 * with downloads run on a thread pool. Each request is keyed by the URL joined with its MD5 hex
 * from getHash. loadAsync and loadAsyncVideo register callbacks under that key in _callbacks and
 * submit an ImageLoadTask. loadSync takes the task as an argument and checks memory, then the
 * file, then downloads. A later request for a key whose callback list already exists only joins
 * that list. recycleBitmap and releaseMemory undo this state; the singleton comes from getInstance
 * and is replaced by clearCache.
 */
package netlib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LogUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import netlib.util.ImageUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneUtil;

/**
 * 加载网络图片工具，使用线程池加载，提供Callback接口返回加载结果
 */
public final class AsyncTaskLoaderImage {
    /**
     * Guards _callbacks and every read and write of _cache; lists are checked and registered
     * inside it, so only the call that creates a key's list goes on to submit a task.
     */
    final Object _lock = new Object();
    /**
     * In-flight tasks keyed by URL plus getHash(URL); recycleBitmap removes and interrupts entries
     * by the same key.
     */
    Map<String, ImageLoadTask> threads;
    private LruCache<String, Bitmap> _cache;
    /**
     * Callbacks waiting on each key; a present list marks a load in progress, and later requests
     * for that key only append to it.
     */
    HashMap<String/* url */, List<BitmapImageCallback>> _callbacks;
    ThreadPool originalThreadPool;
    private Context context;
    private final String MY_TAG = "AsyncTaskLoaderImage";
    private static AsyncTaskLoaderImage asyncTaskLoadImage = null;
    private static final int DEFAULT_MAX_HEIGHT = 480;
    private static final int DEFAULT_MAX_WIDTH = 320;
    private String imagePath = null;
    /**
     * Byte count of each URL's last download as a decimal string; loadSync trusts a cached file
     * only when its length still matches, and the map lives only in memory for this instance.
     */
    private Map<String, String> urlMap = new ConcurrentHashMap<String, String>();

    /**
     * Loading web images interface, bitmap return on completion
     */
    public interface BitmapImageCallback {
        /**
         * This method is executed after the request, may not run on the UI thread.
         * @param bitmap
         * @param tag
         */
        public abstract void onImageLoaded(Bitmap bitmap, String tag);
    }

    /**
     * Receives the original URL and the local file path; loadAsyncVideo calls it directly on the
     * caller's thread when the file is already on disk.
     */
    public interface VideoCallback {
        public void onVideoLoaded(String url, String path);
    }

    /**
     * Reads the logged-in user from the database to name the per-user image directory, so
     * imagePath is fixed for the life of this instance; clearCache builds a fresh instance to pick
     * up a new one.
     */
    private AsyncTaskLoaderImage(Context context) {
        originalThreadPool = ThreadPool.getInstance();
        int ac = PhoneUtil.getCacheSize(context);
        _cache = new ImageLruCache(this, ac);
        this.context = context;
        _callbacks = new HashMap<String, List<BitmapImageCallback>>();
        threads = new ConcurrentHashMap<String, ImageLoadTask>();
        imagePath = LibIOUtil.getImagePath(context,
                "+"
                        + ContactDao.getLoginUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
    }

    /**
     * 清除缓存
     * @param context
     * @return 文件清除是否成功
     */
    public static boolean clearCache(Context context) {
        // Deletion runs first, then the singleton is replaced so later getInstance calls get a new
        // cache, task map and path; the returned flag reports only the deletion.
        boolean r = clearImg(context);
        asyncTaskLoadImage = new AsyncTaskLoaderImage(context);
        return r;
    }

    /**
     * @param context
     * @return boolean 文件清除是否成功
     */
    private static boolean clearImg(Context context) {
        String path = LibIOUtil.getImagePath(context, "+"
                + ContactDao.getLoginUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
        // When no image directory is available, the whole app cache directory is deleted instead.
        if (path == null) {
            path = context.getCacheDir().getAbsolutePath();
        }
        // A directory that does not exist counts as success.
        if (LibIOUtil.isDirExist(path)) {// 如果目录存在清除
            File filePath = new File(path);
            if (!LibIOUtil.deleteFolder(filePath)) {// 目录无法删除，返回false
                return false;
            }
        }
        return true;
    }
    
    /**
     * The context is used only when the first instance is built; later calls ignore it.
     */
    public static synchronized AsyncTaskLoaderImage getInstance(Context context) {
        if (asyncTaskLoadImage == null) {
            asyncTaskLoadImage = new AsyncTaskLoaderImage(context);
        }
        return asyncTaskLoadImage;
    }
    
    /**
     * 获取bitmap
     * @param path
     * @param targetwidth
     * @param targetheight
     * @return
     */
    private Bitmap getBitmap(String path, int targetwidth, int targetheight) {
        return ImageUtil.getBitmapFromMedia(path,
                targetwidth, targetheight);
    }

    /**
     * 获取图片缓存文件
     * @param file
     * @param string
     * @return
     */
    public static File realBitmapFile(File file, String string) {
        // For a .mp4 URL the bitmap is read from a sibling file named by the hash of the URL
        // without the suffix, e.g. "v/a.mp4" maps to getHash("v/a") beside the video; other URLs
        // map to getHash(url), the same name loadAsync passes to loadSync as id2.
        if (isMovie(string)) {
            return new File(file.getParentFile(), getHash(realUrl(string)));
        } else {
            return new File(file.getParentFile(), getHash(string));
        }
    }
    
    /**
     * 获取文件
     * @param file
     * @param string
     * @return
     */
    public static File realGifFile(File file, String string) {
        // Like realBitmapFile, but a .mp4 URL maps to the hash of the stripped URL plus ".gif",
        // e.g. getHash("v/a.gif") for "v/a.mp4".
        if (isMovie(string)) {
            return new File(file.getParentFile(), getHash(realUrl(string) + ".gif"));
        } else {
            return new File(file.getParentFile(), getHash(string));
        }
    }

    /**
     * 去掉视频地址的.mp4后缀
     * @param string
     * @return
     */
    public static String realUrl(String string) {
        if (isMovie(string)) {
            // lastIndexOf strips only the final suffix, so "x.mp4.mp4" becomes "x.mp4".
            return string.substring(0, string.lastIndexOf(".mp4"));
        } else {
            return string;
        }
    }
    
    /**
     * 判断是否为视频
     * @return
     */
    public static boolean isMovie(String url) {
        // A null URL counts as not a video.
        if (url != null && url.endsWith(".mp4")) {
            return true;
        }
        return false;
    }

    /**
     * 同步加载图片：先查内存缓存，再读本地文件，必要时下载
     * @param threadi
     * @param urlstr
     * @param id2
     * @param targetwidth
     * @param targetheight
     * @param thr
     * @return
     */
    final Bitmap loadSync(String threadi, String urlstr, String id2,
            int targetwidth, int targetheight, ImageLoadTask thr) {
        // The memory cache is checked under urlstr + id2, then the file named id2 in imagePath or
        // the cache dir, downloading when needed; a decoded bitmap is cached before returning,
        // while the early returns and the exception paths skip caching.
        Bitmap bitmap = null;
        try{
        DebugLog.debug();
        bitmap = getbitmapFromCache(urlstr + id2);// 内存
        File file = null;
        try {
            if (imagePath == null) {
                file = new File(context.getCacheDir(), id2);
            } else {
                file = new File(imagePath + id2);
            }
            LogUtil.debug("AbsolutePath:" + file.getAbsolutePath());
			if (bitmap != null) {// 内存
				return bitmap;

			} else {// 需要读取
                // The recorded size decides freshness: a record equal to file.length() means the
                // file is read; with no record and an existing file, both branches below are
                // skipped and the file is decoded further down; a mismatch forces a new download.
                String recorded = urlMap.get(urlstr);
                if (file.exists()
                        && recorded != null
                        && recorded.equals(
                                file.length() + "")) {
					String p = realBitmapFile(file, urlstr).getAbsolutePath();
					bitmap = getBitmap(p, targetwidth, targetheight);// 文件
					// A file that fails to decode is deleted, so the existence check below
					// downloads it again within this same call.
					if (bitmap == null) {// 文件被损坏的情况
						file.delete();
					}
				}
				if (!file.exists()
						|| (recorded != null && !recorded
								.equals(file.length() + ""))) {
					long size = HttpClientUtil
							.downloadFile(urlstr, file, context);
					// The returned size is stored for the freshness check on later calls.
					urlMap.put(urlstr, String.valueOf(size));
				}
            	
                // A missing or interrupted task gets null after the download and nothing is
                // cached; the downloaded file stays for a later call.
                if (thr == null || thr.isInterrupted()) {
                    return null;
                }
                if (file.exists() && bitmap ==null) {
                    String s = realBitmapFile(file, urlstr).getAbsolutePath();
                    bitmap = getBitmap(s, targetwidth, targetheight);// 文件
                    // For videos the decoded file is the sibling from realBitmapFile, not the
                    // download itself, so the downloaded video is kept even when no frame decodes.
                    if (bitmap == null && !isMovie(urlstr)) {// 文件被损坏的情况
                    	file.delete();
                    }
                }
            }

        } catch (Exception e) {
            // On failure the bitmap found so far, possibly null, is returned without entering the
            // cache.
            e.printStackTrace();
            return bitmap;
        }
        synchronized (_lock) {// 增加到缓存
            addBitmapToMemoryCache(urlstr + id2, bitmap);
        }
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * 给Bitmap加圆角
     * @param bitmap
     * @param dimenPx 圆角
     * @return
     */
    public final Bitmap toRoundCorner(Bitmap bitmap, int dimenPx, int dimenPy) {
        // A null bitmap gives null. A radius of -1 means the full width or height, e.g. a 100x80
        // bitmap with (-1, -1) gets radii 100 and 80; other values are pixel radii.
        Bitmap output = null;
        if (bitmap != null) {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = dimenPx;
            if (dimenPx == -1) {
                roundPx = bitmap.getWidth();
            }
            float roundPy = dimenPy;
            if (dimenPy == -1) {
                roundPy = bitmap.getHeight();
            }

            paint.setAntiAlias(true);
            // Clears to transparent so pixels outside the rounded rectangle stay see-through.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPy, paint);

            // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts
            // off the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);            
        }
        return output;
    }
  
    /**
     * 通过地址异步加载，缓存起来
     * @param threadid
     * @param urlstr
     * @param callback
     */
    public final void loadAsync(String threadid, String urlstr,
            BitmapImageCallback callback) {
        // Null or empty URLs are ignored and no callback is made.
        if (!(urlstr == null || urlstr.equals(""))) {
            String cacheit = getHash(urlstr);
            Bitmap bm = getbitmapFromCache(urlstr + cacheit);
            if (bm != null && !bm.isRecycled()) {
                // A memory hit calls back at once on the caller's thread, with the URL as tag.
                callback.onImageLoaded(bm, urlstr);
            } else {// 物理获取
                // A stale task entry for this key is dropped; it is re-added below only by the
                // call that creates the callback list.
                if (threads.containsKey(urlstr + cacheit)) {
                    threads.remove(urlstr + cacheit);
                }
                ImageLoadTask t = null;
                synchronized (_lock) {
                    List<BitmapImageCallback> list = _callbacks.get(urlstr
                            + cacheit);
                    // A list already present means a load for this key is pending, so the callback
                    // joins it and no second task starts.
                    if (list != null) {
                        if (callback != null) {
                            list.add(callback);
                        }
                        return;
                    }
                    list = new ArrayList<BitmapImageCallback>();
                    if (callback != null) {
                        list.add(callback);
                    }
                    _callbacks.put(urlstr + cacheit, list);
                    t = new ImageLoadTask(this, urlstr, urlstr, cacheit);
                }
                if (!threads.containsKey(urlstr + cacheit)) {// 没有相同的任务
                    threads.put(urlstr + cacheit, t);
                    originalThreadPool.submit(threads.get(urlstr + cacheit));// 执行
                    new StringBuilder("AsyncTaskLoaderImage URL:").append(urlstr).append(cacheit);
                    DebugLog.debug();
                }
            }
        }
    }

    /**
     * 普通加载 url
     * @param threadid
     * @param urlstr
     * @param iv
     * @param callback
     */
    public final void loadAsync(String threadid, String urlstr,
            ImageView iv, BitmapImageCallback callback) {
        if (!(urlstr == null || urlstr.equals(""))) {
            String id2 = getHash(urlstr);
            Bitmap bm = getbitmapFromCache(urlstr + id2);
            if (bm != null && !bm.isRecycled()) {
                callback.onImageLoaded(bm, urlstr);
            } else {
                if (threads.containsKey(urlstr + id2)) {
                    threads.remove(urlstr + id2);
                }
                ImageLoadTask t = null;
                synchronized (_lock) {
                    List<BitmapImageCallback> list = _callbacks.get(urlstr
                            + id2);
                    if (list != null) {
                        if (callback != null) {
                            list.add(callback);
                        }
                        return;
                    }
                    list = new ArrayList<BitmapImageCallback>();
                    if (callback != null) {
                        list.add(callback);
                    }
                    _callbacks.put(urlstr + id2, list);
                    // The target size comes from the ImageView; a width of 0 means layout has not
                    // run yet.
                    int width = iv.getWidth();
                    if (width>0){
                        t = new ImageLoadTask(this, urlstr, urlstr,
                            id2, width,
                            iv.getHeight());
                    } else {
                        // 控件还没有尺寸，等布局完成后再加载
                        iv.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaitListener(this, urlstr, urlstr, id2, iv));
                        // The callback list stays registered here, so further requests for this
                        // URL only append to it and do not start a task.
                        return;
                    }
                }
                if (!threads.containsKey(urlstr + id2)) {// 没有相同的任务
                    threads.put(urlstr + id2, t);
                    originalThreadPool.submit(threads.get(urlstr + id2));// 执行
                    new StringBuilder("AsyncTaskLoaderImageURL:").append(urlstr).append(id2);
                    DebugLog.debug();
                }
                
            }
        }
    }

    /**
     * 返回本地缓存的绝对路径
     * @return
     */
    public final File getFileAbsolutePath(String urlStr) {
        // Gives the same file loadSync uses for a URL whose id2 is getHash(urlStr), whether or not
        // that file exists yet.
        String cacheit = getHash(urlStr);
        String path = null;
        if (imagePath == null) {
            // The hash is joined to the cache dir in the same File(dir, name) form loadSync uses.
            path = new File(context.getCacheDir(), cacheit).getAbsolutePath();
        } else {
            path = imagePath + cacheit;
        }
        File file = new File(path);
        return file;
    }
    
    /**
     * 获取网络视频
     * @param threadid
     * @param urlstr
     * @param callback
     */
    public final void loadAsyncVideo(String threadid,
            final String urlstr, VideoCallback callback) {
        // getHash throws on a null URL; unlike the image loaders, this checks only the disk, not
        // the memory cache.
        final String cacheit = getHash(urlstr);
        String path = null;
        if (imagePath == null) {
            path = new File(context.getCacheDir(), cacheit).getAbsolutePath();
        } else {
            path = imagePath + cacheit;
        }
        File file = new File(path);
        LogUtil.debug("AbsolutePath:" + file.getAbsolutePath());
        // An existing file counts as complete and its path is handed back at once, with no size
        // check.
        if (file.exists()) {
            callback.onVideoLoaded(urlstr, file.getAbsolutePath());
        } else {
            // 下载完成后把本地文件路径交给视频回调
            BitmapImageCallback videoCallback = new VideoFileCallback(this, callback, file);
            ImageLoadTask t = null;
            // The key matches loadAsync's key for the same URL, so an image request and a video
            // request for one URL share a single task and callback list.
            synchronized (_lock) {
                List<BitmapImageCallback> list = _callbacks.get(urlstr
                        + cacheit);
                if (list != null) {
                    if (callback != null) {
                        list.add(videoCallback);
                    }
                    return;
                }
                list = new ArrayList<BitmapImageCallback>();
                // Without a caller callback the wrapper is not added, but the key is still
                // registered and the download still runs.
                if (callback != null) {
                    list.add(videoCallback);
                }
                _callbacks.put(urlstr + cacheit, list);
                t = new ImageLoadTask(this, urlstr, urlstr, cacheit);
            }
            if (!threads.containsKey(urlstr + cacheit)) {// 没有相同的任务
                LogUtil.debug("Download video url:" + urlstr + cacheit);
                threads.put(urlstr + cacheit, t);
                originalThreadPool.submit(threads.get(urlstr + cacheit));// 执行
            }
        }
    }
    
    /**
     * 从内存缓存获取图片
     * @param url
     * @return
     */
    public final Bitmap getbitmapFromCache(String url) {
        Bitmap b = null;
        // Recycled bitmaps are evicted and reported as misses, so callers reload them instead of
        // getting a dead bitmap.
        synchronized (_lock) {
            b = _cache.get(url);
            if (b != null) {
                if (b.isRecycled()) {
                    _cache.remove(url);
                    b = null;
                }
            }
        }
        return b;
    }
    
    /**
    * 计算字符串的MD5值
    * @param s
    * @return
    */
    public static String getHash(String s) {
        // MD5 of the platform-default bytes, printed in hex from a signed BigInteger: leading zero
        // digits are dropped, and a digest with the top bit set prints with a leading '-', so
        // names vary in length; if MD5 is unavailable the input comes back unchanged.
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            byte[] digest = m.digest();
            BigInteger bigInt = new BigInteger(digest);
            s = bigInt.toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return s;
    }

    /**
     * 批量回收
     * @param key
     * @param urls
     */
    public final void recycleBitmaps(String key, Collection<String> urls) {
        // Null or empty collections do nothing; each URL goes through recycleBitmap with the same
        // key prefix.
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                recycleBitmap(key, url);
            }
        }
    }
    
    /**
     * 释放内存
     */
    public final void releaseMemory() {
        // Afterwards this instance's maps and cache are null, so it must not be used again; the
        // singleton is cleared only if it is this instance, letting getInstance build a new one.
        threads.clear();
        threads = null;
        _callbacks.clear();
        _callbacks = null;
        _cache.evictAll();
        _cache = null;
        synchronized (AsyncTaskLoaderImage.class) {
            if (asyncTaskLoadImage == this) {
                asyncTaskLoadImage = null;
            }
        }
    }

    /**
     * 批量回收
     * @param key
     * @param map
     */
    public final void recycleBitmaps(String key, Map<String, String> map) {
        if (map != null) {
            // Only the map's keys are treated as URLs; its values are ignored.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                recycleBitmap(key, entry.getKey());
            }
        }
    }

    /**
     * 回收单个图片并取消加载
     * @param key
     * @param urlStr
     */
    public final void recycleBitmap(String key, String urlStr) {
        // Entries are found by key + getHash(urlStr); loaders store under url + getHash(url), so
        // passing the URL itself as key matches them, e.g. recycleBitmap(u, u).
        if (!TextUtils.isEmpty(urlStr)) {
            String urlStr2 = getHash(urlStr);
            Bitmap b = _cache.remove(key + urlStr2);
            if (b != null && !b.isRecycled()) {
                // The bitmap is recycled as well as removed, so views still holding it must be
                // given a new one.
                b.recycle();
                new StringBuilder("AsyncTaskLoaderImagerecycleBitmap urlStr = ").append(urlStr)
                        .append(", hitCount=").append(_cache.hitCount())
                        .append(",evictionCount=").append(_cache.evictionCount())
                        .append(",size=").append(_cache.size());
                DebugLog.info();
            }
            // Interrupting the task makes loadSync return null without caching once its download
            // ends.
            ImageLoadTask remove = threads.remove(key + urlStr2);
            if (remove != null) {
                remove.interrupt();
            }
            // Dropping the list discards the waiting callbacks and lets the next request for this
            // key start a new task.
            List<BitmapImageCallback> list = _callbacks.remove(key + urlStr2);
            if (list != null) {
                list.clear();
            }
        }
    }

    /**
     * 将图片加入cache
     * @param key
     * @param b
     */
    final void addBitmapToMemoryCache(String key, Bitmap b) {
        // Null or recycled bitmaps are never cached, so a failed load is retried on the next
        // request.
        if (b != null && !b.isRecycled()) {
            _cache.put(key, b);
        }
    }
    
    public final void loadAdyncImageVideo(Context context, ImageView imageView,
            TextureView textureView, String tag) { // 开始获取视频图片
        // A .mp4 tag hides the ImageView entirely (GONE) and shows the TextureView; otherwise the
        // TextureView is only made INVISIBLE, keeping its layout space. Loading goes through the
        // singleton, which can differ from this instance after clearCache.
        if (tag.endsWith(".mp4")) {// 视频
            imageView.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
            getInstance(context).loadAsyncVideo(tag, tag,
                    new VideoLoadCallback(this, textureView, context));
        } else {
            textureView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(tag);

            getInstance(context).loadAsync(tag, tag,
                    new ImageViewCallback(this, imageView));
        }
    }
}
