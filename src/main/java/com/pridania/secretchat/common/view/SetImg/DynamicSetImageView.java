package com.pridania.secretchat.common.view.SetImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.pridania.secretchat.common.view.photoview.PhotoView;

/**
 * 设置封面的图片：可缩放、拖动，getClippedBitmap 取出取景框（DynamicSetView）里的那一块
 */
public class DynamicSetImageView extends PhotoView {

    public DynamicSetImageView(Context context) {
        this(context, null);
    }

    public DynamicSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /** 当前显示的画面中取景框内的部分；控件还没有大小时为 null */
    public Bitmap getClippedBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        Rect clip = DynamicSetView.clipRect(getWidth(), getHeight());
        Bitmap clipped = Bitmap.createBitmap(whole, clip.left, clip.top, clip.width(), clip.height());
        if (clipped != whole) {
            whole.recycle();
        }
        return clipped;
    }
}
