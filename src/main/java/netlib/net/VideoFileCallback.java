package netlib.net;

import android.graphics.Bitmap;

import java.io.File;

/** Hands a downloaded video's local path to a VideoCallback when the shared load ends. */
final class VideoFileCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final AsyncTaskLoaderImage loader;
    private final AsyncTaskLoaderImage.VideoCallback callback;
    private final File file;

    VideoFileCallback(AsyncTaskLoaderImage loader, AsyncTaskLoaderImage.VideoCallback callback, File file) {
        this.loader = loader;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String tag) {
        if (file.exists()) {
            callback.onVideoLoaded(tag, file.getAbsolutePath());
        }
    }
}
