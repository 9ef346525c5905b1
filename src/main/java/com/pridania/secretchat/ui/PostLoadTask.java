package com.pridania.secretchat.ui;

import android.graphics.Bitmap;

import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.adapter.ImageGridAdapter;

import netlib.net.AsyncTaskLoaderImage;

/** After the dynamic is shown: its pictures are fetched into the picture cache (kept to be freed). */
class PostLoadTask implements Runnable {

    private final DynamicDetailActivity activity;

    PostLoadTask(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DynamicDetailModel model = activity.dynamicModel;
        if (model == null || model.getType() != 1 || model.getImages() == null || model.getImages().length() == 0) {
            return;
        }
        for (String image : model.getImages().split(",")) {
            final String url = ImageGridAdapter.imageUrl(image);
            AsyncTaskLoaderImage.getInstance(activity).loadAsync(activity.TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String tag) {
                    activity.imageKeys.put(url, "");
                }
            });
        }
    }
}
