package com.pridania.secretchat.ui;

import android.graphics.Bitmap;

import netlib.net.AsyncTaskLoaderImage;

/** The poster's avatar arrived: shown if the view still waits for it. */
class UserIconListener implements AsyncTaskLoaderImage.BitmapImageCallback {

    private final DynamicDetailActivity activity;

    UserIconListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, final String tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && !bitmap.isRecycled() && tag != null && tag.equals(activity.avatarView.getTag())) {
                    activity.avatarView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
