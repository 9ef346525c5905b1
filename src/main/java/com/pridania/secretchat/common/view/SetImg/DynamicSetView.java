package com.pridania.secretchat.common.view.SetImg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设置封面时盖在图片上的取景框：中间一块（整宽，16:9）透明，四周变暗
 */
public class DynamicSetView extends View {

    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DynamicSetView(Context context) {
        this(context, null);
    }

    public DynamicSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** 宽 width、高 height 的区域里取景框的位置 */
    public static Rect clipRect(int width, int height) {
        int clipHeight = Math.min(height, width * 9 / 16);
        int top = (height - clipHeight) / 2;
        return new Rect(0, top, width, top + clipHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect clip = clipRect(getWidth(), getHeight());
        canvas.drawRect(0, 0, getWidth(), clip.top, shadePaint);
        canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(clip, framePaint);
    }
}
