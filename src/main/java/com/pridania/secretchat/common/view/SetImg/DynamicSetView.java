package com.pridania.secretchat.common.view.SetImg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cover frame drawn over the picture on the set-cover screen.
 */
public class DynamicSetView extends View {
    private final Paint paint = new Paint();

    public DynamicSetView(Context context) {
        super(context);
        init();
    }

    public DynamicSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
