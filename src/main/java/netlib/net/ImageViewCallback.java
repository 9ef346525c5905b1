package netlib.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a loaded bitmap in its ImageView if the view still waits for that url (its tag). */
final class ImageViewCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final AsyncTaskLoaderImage loader;
    private final ImageView imageView;

    ImageViewCallback(AsyncTaskLoaderImage loader, ImageView imageView) {
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, final String tag) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (tag != null && tag.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
