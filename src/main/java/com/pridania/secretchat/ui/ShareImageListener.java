package com.pridania.secretchat.ui;

import android.graphics.Bitmap;

import netlib.net.AsyncTaskLoaderImage;

/** The shared dynamic's picture arrived: shown in the share box. */
class ShareImageListener implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final DynamicDetailActivity activity;

    ShareImageListener(DynamicDetailActivity activity) {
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
