/*
 * Keeps bitmaps built from drawable resources, or built at a given size, in a memory LRU cache.
 * All loading runs synchronously on the caller's thread. Keys join objId with the resource id and
 * cacheSpecial, or with width and height. Both public loaders check the cache first and fall back
 * to a private loader that checks again, builds the bitmap and stores it.
 */
package netlib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.pridania.secretchat.ui.util.ImageFileUtil;

import netlib.util.PhoneUtil;

public class AsyncTaskLoaderResourceDrawable {
    private LruCache<String, Bitmap> _cache;
    private Context context;
    private static AsyncTaskLoaderResourceDrawable resourceDrawable;

    private final Object _lock = new Object();

    /**
     * For Resource_id of image load interface, bitmap return on completion
     */
    public interface BitmapCallback {
        /**
         * @param bitmap
         * @param resourceId
         */
        public void onImageLoaded(Bitmap bitmap, int resourceId);
    }

    private AsyncTaskLoaderResourceDrawable(Context context) {
        int ac = PhoneUtil.getCacheSize(context);// 内存的缓存 MB单位
        _cache = new ImageLruCache(this, ac);
        this.context = context;
    }

    /**
     * The first call's context is kept; contexts passed to later calls are ignored.
     */
    public static AsyncTaskLoaderResourceDrawable getInstance(Context context) {
        if (resourceDrawable == null) {
            resourceDrawable = new AsyncTaskLoaderResourceDrawable(context);
        }
        return resourceDrawable;
    }

    /**
     * An id of -1 returns null with no lookup. Key example: objId "row", id 12, cacheSpecial 0
     * gives "row120"; a miss or a recycled hit falls through to loadHSync.
     */
    public Bitmap loadAsync(String objId, int id, int cacheSpecial) {
        Bitmap bitmap = null;
        if (id == -1) {
            return null;
        }
        bitmap = getbitmapFromCache(objId + id + cacheSpecial);// 内存
        if (bitmap==null || bitmap.isRecycled()){
            bitmap = loadHSync(objId, id, cacheSpecial);
        }
        return bitmap;
    }
    
    public Bitmap loadAsyncSize(String objId, int w, int h) {
        Bitmap bitmap = null;
        // Only w is checked against -1; h is used as given.
        if (w == -1) {
            return null;
        }
        bitmap = getbitmapFromCache(objId + w + h);// 内存
        if (bitmap==null || bitmap.isRecycled()){
            bitmap = loadHSyncSize(objId, w, h);
        }
        return bitmap;
    }

    /**
     * 从内存缓存获取图片
     */
    private Bitmap getbitmapFromCache(String url) {
        Bitmap b = null;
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
     * 同步加载资源图片并加入缓存
     */
    private Bitmap loadHSync(String objId, int id, int cacheSpecial) {
        // The cache is checked again before loading; any exception leaves a null result, and null
        // is not cached, so the next call retries.
        Bitmap bitmap = null;
        try {
            bitmap = getbitmapFromCache(objId + id + cacheSpecial);// 内存
            if (bitmap == null) {
                bitmap = ImageFileUtil.loadBitmap(context, id);
            }
            synchronized (_lock) {
                addBitmapToMemoryCache(objId + id + cacheSpecial, bitmap);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
    
    /**
     * Same flow as loadHSync, keyed by objId + w + h, with ImageFileUtil building the bitmap from
     * the context and the size.
     */
    private Bitmap loadHSyncSize(String objId, int w, int h) {
        Bitmap bitmap = null;
        try {
            bitmap = getbitmapFromCache(objId + w + h);// 内存
            if (bitmap == null) {
                bitmap = ImageFileUtil.loadBitmapSized(context, w, h);
            }
            synchronized (_lock) {
                addBitmapToMemoryCache(objId + w + h, bitmap);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
    

    void addBitmapToMemoryCache(String key, Bitmap b) {
        // Null or recycled bitmaps are skipped, so only usable bitmaps are ever returned from the
        // cache.
        if (b != null && !b.isRecycled()) {
            _cache.put(key, b);
        }
    }

}
