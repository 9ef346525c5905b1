package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/** The dynamic's picture arrived: shown in its view; its address is kept so it can be freed. */
class ImageLoadListener implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final DynamicDetailActivity activity;
    private final ImageView imageView;

    ImageLoadListener(DynamicDetailActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, final String tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && !bitmap.isRecycled()) {
                    activity.imageKeys.put(tag, "");
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
