package com.pridania.secretchat.replace.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/** Puts the creator's avatar in its view on the UI thread, if the view still shows that URL. */
class AvatarLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final EventNewDetailActivity activity;
    private final ImageView imageView;

    AvatarLoadCallback(EventNewDetailActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, final String tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && (tag == null || tag.equals(imageView.getTag()))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
