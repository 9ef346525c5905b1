package com.pridania.secretchat.common.view.SetImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture behind the cover frame of the set-cover screen; the cover is what it shows.
 */
public class DynamicSetImageView extends ImageView {

    public DynamicSetImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public DynamicSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public DynamicSetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * The view's visible content as a bitmap of its size; 1x1 before it is laid out.
     */
    public Bitmap getClippedBitmap() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
