/*
 * Circular fill gauge: a wave image is tiled across the view and clipped to the inscribed circle.
 * The wave rises with percent and scrolls sideways 15 px per frame, with the percentage text and a
 * thick ring drawn over it. Drawing re-schedules itself every 50 ms, so the view animates while it
 * is being drawn.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pridania.secretchat.R;

public class SinkView extends FrameLayout {

    private Paint paint = new Paint();
    private int scrollStep = 15;
    private int strokeWidth = 100;
    private int maxValue = 100;
    private int tileCount;
    private Bitmap scaledBitmap;
    private float percent;
    private float offsetX;
    private Bitmap sourceBitmap;
    public SinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();


        Path path = new Path();
        canvas.save();
        path.reset();
        // Intersecting the clip with the circle leaves the drawing area limited to the inscribed
        // circle. Region.Op.REPLACE is rejected on newer API levels, so only intersection is used.
        path.addCircle(w / 2, h / 2, w / 2, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.clipPath(path, Region.Op.INTERSECT);

        // The wave bitmap is scaled to the view height, and the tile count is fixed, only on the
        // first draw; later size changes keep both.
        if(scaledBitmap == null) {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wave2);
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), getHeight(), false);
            sourceBitmap.recycle();
            sourceBitmap = null;
            // Uses integer division. A width of 300 and a tile width of 120 give 300 / 120 = 2,
            // ceil(2.5) = 3, plus 1 = 4 tiles. Starting one tile left of 0 and shifting by
            // offsetX, which wraps at the tile width, the row spans -120 + offsetX to 360 +
            // offsetX, covering the 300 px for every offset.
            tileCount = (int)Math.ceil(getWidth() / scaledBitmap.getWidth() + 0.5) + 1;
        }
        for (int i = 0; i < tileCount; i++) {
            // The top of the wave sits at (1 - percent) of the height, so a percent of 0.25 puts
            // it three quarters of the way down.
            canvas.drawBitmap(scaledBitmap, (i-1) * scaledBitmap.getWidth() + offsetX, (1 - percent) * getHeight(), null);
        }

        String string = (int) (percent * 100) + "%";
        paint.setColor(0xFF9DF8F9);
        paint.setTextSize(50);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText(string, (getWidth()-paint.measureText(string))/2,
                getHeight()/2+25, paint);

        offsetX += scrollStep;
        if (offsetX >= scaledBitmap.getWidth()) {
            offsetX = 0;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.skin_metalk_bg_one));
        // The 100 px stroke is centred on the circle, so mostly its inner half falls inside the
        // clip.
        canvas.drawCircle(w/2, h/2, w/2 - 2, paint);
        postInvalidateDelayed(50);
        canvas.restore();
    }

    public int getMax() {
        return maxValue;
    }

    public void setMax(int max) {
        maxValue = max;
    }

    public void setPercent(float value) {
        percent = value;
        postInvalidate();
    }

    public void setProgress(float value) {
        // Converts the value to a fraction of maxValue: a max of 200 and a value of 50 give 0.25,
        // shown as 25%. setPercent takes the fraction directly.
        percent = value / maxValue;
        postInvalidate();
    }
}
