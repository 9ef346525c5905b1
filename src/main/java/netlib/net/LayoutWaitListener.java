package netlib.net;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** Starts a load sized to its ImageView once the view has been laid out. */
final class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AsyncTaskLoaderImage loader;
    private final String threadId;
    private final String url;
    private final String hash;
    private final ImageView imageView;

    LayoutWaitListener(AsyncTaskLoaderImage loader, String threadId, String url, String hash, ImageView imageView) {
        this.loader = loader;
        this.threadId = threadId;
        this.url = url;
        this.hash = hash;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        if (imageView.getWidth() <= 0) {
            return;
        }
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (!loader.threads.containsKey(url + hash)) {
            ImageLoadTask task = new ImageLoadTask(loader, threadId, url, hash, imageView.getWidth(), imageView.getHeight());
            loader.threads.put(url + hash, task);
            loader.originalThreadPool.submit(task);
        }
    }
}
