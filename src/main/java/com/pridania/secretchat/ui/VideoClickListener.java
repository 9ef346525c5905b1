package com.pridania.secretchat.ui;

import android.view.View;

/** The video tapped: it plays once its file is here. */
class VideoClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;
    private final String url;

    VideoClickListener(DynamicDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.openVideo(url);
    }
}
