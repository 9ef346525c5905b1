package netlib.net;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One image load of AsyncTaskLoaderImage: loads url (memory, file, then download) at the given
 * size, then tells every callback that waited on it, on this thread, and forgets the load.
 */
final class ImageLoadTask extends Thread {

    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 480;

    private final AsyncTaskLoaderImage loader;
    private final String threadId;
    private final String url;
    private final String hash;
    private final int width;
    private final int height;

    ImageLoadTask(AsyncTaskLoaderImage loader, String threadId, String url, String hash) {
        this(loader, threadId, url, hash, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    ImageLoadTask(AsyncTaskLoaderImage loader, String threadId, String url, String hash, int width, int height) {
        this.loader = loader;
        this.threadId = threadId;
        this.url = url;
        this.hash = hash;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Bitmap bitmap = loader.loadSync(threadId, url, hash, width, height, this);
        List<AsyncTaskLoaderImage.BitmapImageCallback> callbacks;
        synchronized (loader._lock) {
            callbacks = loader._callbacks.remove(url + hash);
        }
        loader.threads.remove(url + hash);
        if (callbacks != null) {
            for (AsyncTaskLoaderImage.BitmapImageCallback callback : callbacks) {
                callback.onImageLoaded(bitmap, url);
            }
        }
    }
}
