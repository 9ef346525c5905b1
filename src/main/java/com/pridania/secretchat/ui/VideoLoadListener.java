package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.adapter.video.VideoSurfacePlayer;

import netlib.net.AsyncTaskLoaderImage;

/** The dynamic's video file is here: a player plays it on the screen's video view. */
class VideoLoadListener implements AsyncTaskLoaderImage.VideoCallback {

    private final DynamicDetailActivity activity;

    VideoLoadListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoLoaded(String url, final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (path != null && !activity.isFinishing()) {
                    activity.videoPlayer = new VideoSurfacePlayer(path);
                    activity.videoPlayer.attach(activity.videoView);
                }
            }
        });
    }
}
