/*
 * Relative layout that stacks an image, a progress overlay and a caption from progressview_layout,
 * and can clip itself to a notched outline. clipType comes from the first ProgressType attribute.
 * setProgress resizes the right-aligned overlay to the unfinished share of the width, and
 * setContent shows the caption.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;

import skin.support.widget.SkinCompatRelativeLayout;

public class ProgressImageView2 extends SkinCompatRelativeLayout {
    private Context context;
    private TextView contentView;
    private ImageView progressView;
    private float progress;
    private ImageView imageView;
    private String content;
    private int clipType = 1;
    private int clipOffset = 20;

    public ProgressImageView2(Context context) {
        super(context);
        // Layouts skip onDraw by default; without this call, the clipping in onDraw would never
        // run.
        this.setWillNotDraw(false);
        init(context);
        readStyle(null);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    public ProgressImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        init(context);
        readStyle(attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ProgressImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
        init(context);
        readStyle(attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void init(Context context) {
        this.context = context;
        String string = "==qq====>";
        Log.e("===",string+"init");
        View view = LayoutInflater.from(context).inflate(R.layout.progressview_layout, this, true);
        imageView = (ImageView) view.findViewById(R.id.progressImage_imageview);
        LogUtil.e("======"+getWidth()+"====="+">"+getHeight());
        progressView = (ImageView) view.findViewById(R.id.progressImage_progressImage);
        contentView = (TextView) view.findViewById(R.id.progressImage_tv_content);
        // The caption stays hidden until setContent receives non-empty text.
        contentView.setVisibility(GONE);
    }

    public void readStyle(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressType);
        // Reads index 0 of the ProgressType styleable with 1 as the default, so a null attribute
        // set or a missing attribute gives no clipping.
        clipType = typedArray.getInt(0, 1);
    }

    public String getContent() {
        return content;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String string = "==qq====>";
        Log.e("===",string+"onDraw");
        int width = getWidth();
        int height = getHeight();
        // The clip is set before the children draw and is never restored, so it also trims the
        // image and overlay drawn afterwards. Type 3 cuts a 20 px strip off the right edge except
        // for a triangle at the top. For width 100 its outline is (0,0), (100,0), (80,20), (80,h),
        // (0,h). Type 2 mirrors this on the left: (0,0), (100,0), (100,h), (20,h), (20,20). Any
        // other value draws unclipped.
        if (clipType == 3) {
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width - clipOffset, clipOffset);
            path.lineTo(width - clipOffset, height);
            path.lineTo(0, height);
            path.lineTo(0, 0);
            canvas.clipPath(path);
        } else if (clipType == 2) {
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(clipOffset, height);
            path.lineTo(clipOffset, clipOffset);
            path.lineTo(0, 0);
            canvas.clipPath(path);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setContent(String content) {
        this.content = content;
        // Null or empty text leaves the caption's earlier text and visibility unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(this.content);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The overlay width is the remaining percentage of the current width. A width of 300 and
        // progress of 40 give (100 - 40) * 300 / 100 = 180 px, covering the right 180 px. Width
        // and height are read at call time, so before layout both are 0 and the overlay gets no
        // size.
        int right = (int) ((100 - this.progress) * getWidth() / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right, getHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressView.setLayoutParams(params);
    }
}
