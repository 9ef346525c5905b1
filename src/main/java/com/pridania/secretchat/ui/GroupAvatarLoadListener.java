package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/** The group avatar of ChatDetailGroupActivity arrived: it is shown on the UI thread. */
class GroupAvatarLoadListener implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final ChatDetailGroupActivity activity;
    private final ImageView imageView;

    GroupAvatarLoadListener(ChatDetailGroupActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, String tag) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
