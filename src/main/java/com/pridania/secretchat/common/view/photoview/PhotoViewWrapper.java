/*
 * Pairs an image view with a progress indicator in one inflated layout and loads a URL into that
 * image. setUrl shows the indicator, hands the URL, the image view and a default image resource to
 * SimpleImageLoader, and stops the indicator when the loader's callback reports the load finished.
 */
package com.pridania.secretchat.common.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.ui.widget.MyProgressBar;

public class PhotoViewWrapper extends RelativeLayout {

    protected Context context;

    protected PhotoView photoView;

    protected MyProgressBar progressBar;

    public PhotoViewWrapper(Context context) {
        super(context);
        // The context is stored before initView because the inflater there is built from it.
        this.context = context;
        initView();
    }

    public PhotoViewWrapper(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context = context;
        initView();
    }

    protected void initView() {
        LayoutInflater.from(context).inflate(R.layout.photo_view_layout, this);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        photoView.initialize();
        progressBar = (MyProgressBar) findViewById(R.id.progress);
        // Stays hidden until setUrl starts a load.
        progressBar.setVisibility(GONE);
    }

    public PhotoView getImageView() {
        return photoView;
    }

    public void setUrl(String url) {
        if (progressBar != null) {
            progressBar.showLoading();
        }
        // If loadFinish is never called, nothing here stops the indicator.
        SimpleImageLoader.loadImageMaxWith(url, photoView, R.mipmap.metalk_chatting_default_bg,
                new SimpleImageLoader.LoadImageCallback() {
            @Override
            public void loadFinish(Bitmap bitmap) {
                if (progressBar != null) {
                    progressBar.stopLoading();
                }
            }
        });
    }
}
