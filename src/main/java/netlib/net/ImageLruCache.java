package netlib.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The image loaders' memory cache (AsyncTaskLoaderImage, AsyncTaskLoaderResourceDrawable): at most
 * megabytes of bitmaps, by their byte count.
 */
final class ImageLruCache extends LruCache<String, Bitmap> {

    ImageLruCache(Object loader, int megabytes) {
        super(Math.max(1, megabytes) * 1024 * 1024);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value == null ? 0 : value.getRowBytes() * value.getHeight();
    }
}
