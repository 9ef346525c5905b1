package com.pridania.secretchat.common.view.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带封面的视频播放控件：thumbContainer 里是封面图，transferView 是右上角的转发按钮
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public boolean showThumb;
    public final FrameLayout thumbContainer;
    public final ImageView thumbImageView;
    public final ImageView transferView;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbContainer = new FrameLayout(context);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbContainer.addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        transferView = new ImageView(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(transferView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (url != null && url.length() > 0) {
            showThumb = false;
            thumbContainer.setVisibility(GONE);
        }
    }
}
