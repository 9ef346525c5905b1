package com.pridania.secretchat.ui;

import android.graphics.Bitmap;

import netlib.net.AsyncTaskLoaderImage;

/** The shared explore item's cover arrived: shown in the share box. */
class ExploreImageListener implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final DynamicDetailActivity activity;

    ExploreImageListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, final String tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && !bitmap.isRecycled() && tag != null && tag.equals(activity.shareImage.getTag())) {
                    activity.shareImage.setImageBitmap(bitmap);
                }
            }
        });
    }
}
