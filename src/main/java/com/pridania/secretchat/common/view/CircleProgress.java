/*
 * Draws a circular progress indicator: a thin background ring plus a filled wedge that starts at
 * the top and grows clockwise. Callers set a total and a current value. setCurrentProgress turns
 * their ratio into a sweep angle and schedules a redraw. Once the angle reaches 360, it posts a
 * completion callback to the UI thread. Colors, stroke widths and inner padding come from a
 * CircleProgressConfigBean, whose values applyConfig sets on the two paints.
 */
package com.pridania.secretchat.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.io.Serializable;

public final class CircleProgress extends View {

    private float totalProgress, sweepAngle;
    private Paint fillPaint, strokePaint;
    private RectF arcRect;
    private OnCompleteListener completeListener;
    private CircleProgressConfigBean config;

    public CircleProgress(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        arcRect = new RectF();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);


        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        config = new CircleProgressConfigBean();

        applyConfig();
    }

    /**
     * Each ring style is applied in its own try block, so a null style skips only that paint and
     * leaves the other configured.
     */
    private void applyConfig() {
        try {
            fillPaint.setStrokeWidth(config.progressStyle.strokeWidth);
            fillPaint.setColor(config.progressStyle.color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            strokePaint.setStrokeWidth(config.backgroundStyle.strokeWidth);
            strokePaint.setColor(config.backgroundStyle.color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The total is set before the current value because setCurrentProgress divides by
     * totalProgress. With a total of 0 the angle becomes infinite or NaN.
     */
    public void setProgress(float total, float progress) {
        setTotalProgress(total);
        setCurrentProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        // The drawing square is centered on the shorter side. For example, a 200x100 view gives
        // diff 50 and a square from x 50 to 150 over the full height.
        if (w > h) {
            int diff = (w - h) / 2;
            arcRect.set(diff, 0, w - diff, h);
        } else {
            int diff = (h - w) / 2;
            arcRect.set(0, diff, w, h - diff);
        }

        // The background ring appears only once some progress exists. Its radius is reduced by
        // half the stroke width so the stroke stays inside the square.
        if (0 != sweepAngle) {
            canvas.drawCircle(
                    arcRect.left + arcRect.width() / 2f,
                    arcRect.top + arcRect.height() / 2f,
                    (arcRect.width() - strokePaint.getStrokeWidth()) / 2f,
                    strokePaint
            );
        }

        if (null != config) {
            // Shrinks the square by padding plus half the ring stroke. With the defaults, 10 + 1.5
            // puts the wedge 11.5 px inside each side, clear of the ring.
            final float spacing = config.padding + strokePaint.getStrokeWidth() / 2f;
            arcRect.inset(spacing, spacing);
        }
        // Angle 270 is the top of the circle, since Android measures clockwise from three o'clock.
        // useCenter true fills the wedge to the center.
        canvas.drawArc(arcRect, 270, sweepAngle, true, fillPaint);
    }

    public void setCircleProgressConfigBean(CircleProgressConfigBean config) {
        this.config = config;
        applyConfig();
        postInvalidate();
    }

    public void setCurrentProgress(float progress) {
        // Example: total 200 and progress 50 give 50 / 200 * 360 = 90 degrees. A negative progress
        // counts as its absolute value.
        sweepAngle = Math.abs(progress) / totalProgress * 360f;
        postInvalidate();
        // The callback is posted rather than called directly, so it runs on the UI thread after
        // this call returns. It fires on every call whose angle is at least 360.
        if (sweepAngle >= 360f && null != completeListener) {
            post(new Runnable() {
                @Override
                public void run() {
                    completeListener.onComplete();
                    Runtime.getRuntime().gc();
                }
            });
        }
    }

    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setTotalProgress(float totalProgress) {
        this.totalProgress = Math.abs(totalProgress);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public static final class CircleProgressConfigBean implements Serializable {

        public float padding;
        public RingStyle progressStyle, backgroundStyle;

        /**
         * Each RingStyle starts as light grey with a 3 px stroke, so both rings look alike until a
         * caller changes them.
         */
        public CircleProgressConfigBean() {
            padding = 10f;
            progressStyle = new RingStyle();
            backgroundStyle = new RingStyle();
        }

        public final class RingStyle implements Serializable {
            public int color;
            public float strokeWidth;

            public RingStyle() {
                this.color = Color.parseColor("#f5f5f5");
                this.strokeWidth = 3f;
            }
        }

    }

}
