/*
 * Draws a recording indicator: a centered time label flanked by two mirrored rows of filled bars
 * whose heights follow recent volume samples. Callers feed samples through pushVolume, which puts
 * the newest height in slot 0 next to the label, and set the label with setContent. Each setter
 * stores its value and posts a redraw, and onDraw reads those shared fields with one reused Paint.
 * Style comes from XML attributes or from density-scaled defaults, and the height falls back to
 * maxHeight when the parent leaves it open.
 */
package com.pridania.secretchat.im.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;

import java.util.Arrays;

public class VoiceView extends View {
    private Paint paint = new Paint();
    /**
     * barCount only sizes this first array; onDraw loops over barHeights.length, so a new count
     * shows only when setCount replaces the array.
     */
    private int barCount = 6; 
    private int[] barHeights = new int[barCount]; 
    private float barWidth;
    private float strokeWidth;
    /**
     * Used by onMeasure as the view height whenever the parent does not fix one exactly.
     */
    private float maxHeight;
    private String content;

    private float textSize; 
    private int textColor;
    private int lineColor;
    private RectF rightRect = new RectF();
    private RectF leftRect = new RectF();

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStyle(context, attrs);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Text size and height defaults scale with density: at density 2 they give 30 px text and
        // a 64 px height. The stroke and bar-width fallbacks of 1 and 8 are raw pixels.
        float t_size = 15 * dm.density;
        float m_height = 32 * dm.density;
        if (attrs == null) {
            textColor = -16777216;
            lineColor = -16777216;
            strokeWidth = 1;
            barWidth = 8;
            maxHeight = m_height;
            textSize = t_size;
        } else {
            // Attributes are read by position in the VoiceView styleable array, so indices 0 to 5
            // must follow the order of that declaration. The TypedArray must not be read after
            // recycle.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceView);
            lineColor = a.getColor(0, Color.BLACK);
            textColor = a.getColor(4, Color.BLACK);
            strokeWidth = a.getDimension(1, 1);
            barWidth = a.getDimension(2, 8);
            maxHeight = a.getDimension(3, m_height);
            textSize = a.getDimension(5, t_size);
            a.recycle();
        }
        resetState();
    }

    private void resetState() {
        // Height 1 draws each bar as a barWidth square, the idle look.
        content = "00:00";
        Arrays.fill(barHeights, 1);
    }

    public void reset() {
        resetState();
        postInvalidate();
    }

    public synchronized void pushVolume(int volumn) {
        // Turns amplitude into decibels minus 40, then into units of barWidth pixels: volume 1000
        // gives 20*3-40 = 20, and 20/8 = 2 units. Volume 100 or less gives 0 or below. Zero gives
        // negative infinity, which casts to Integer.MIN_VALUE, and negative input gives NaN, which
        // casts to 0. The next line lifts all of these to 1.
        int sn = (int) ((20 * Math.log10(volumn) - 40) / barWidth);
        sn = sn > 0 ? sn : 1;
        // Moves every sample one slot outward and drops the last, so index 0 holds the newest and
        // is drawn closest to the label.
        System.arraycopy(barHeights, 0, barHeights, 1, barHeights.length - 1);
        barHeights[0] = sn;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        // The shared Paint keeps its settings between frames, so the stroke width set for the bars
        // is cleared before text is drawn.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The 20 px padding keeps the bars off the text. Drawing at w - tmpW/2 + 10 equals w minus
        // half the text width, which centers the label. Subtracting the mean of ascent (negative)
        // and descent puts the glyphs' vertical middle on h.
        float tmpW = paint.measureText(content) + 20;
        canvas.drawText(content, w - tmpW / 2 + 10, h - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // Bar i spans tmpW/2 + (2i+1)*barWidth to tmpW/2 + (2i+2)*barWidth from the center on each
        // side, so bars are barWidth wide with gaps of the same size. Each is
        // barHeights[i]*barWidth tall and centered on h. With w 100, tmpW 60 and barWidth 8, bar 0
        // spans x 138 to 146 on the right and 54 to 62 on the left.
        for (int i = 0; i < barHeights.length; i++) {
            try {
				rightRect.set(w + i * 2 * barWidth + tmpW / 2 + barWidth, h - barHeights[i] * barWidth / 2, w + i * 2 * barWidth + 2
				        * barWidth + tmpW / 2, h + barHeights[i] * barWidth / 2);
				leftRect.set(w - (i * 2 * barWidth + 2 * barWidth + tmpW / 2), h - barHeights[i] * barWidth / 2, w - (i * 2 * barWidth
				        + tmpW / 2 + barWidth), h + barHeights[i] * barWidth / 2);
				canvas.drawRect(rightRect, paint);
				canvas.drawRect(leftRect, paint);
            } catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(e.toString());
			}
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height the parent only bounds or leaves open becomes exactly maxHeight pixels, while
        // an exact height from the parent is kept. Width always goes to the default measure.
        if (MeasureSpec.EXACTLY != MeasureSpec.getMode(heightMeasureSpec)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize((int) this.maxHeight), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAlikeColor(int color) {
        textColor = color;
        lineColor = color;
        postInvalidate();
    }

    public void setContent(String content) {
        this.content = content;
        postInvalidate();
    }

    /**
     * All heights restart at 1. A count of 0 leaves an empty array, so only the label is drawn.
     */
    public void setCount(int count) {
        barCount = count;
        barHeights = new int[count];
        resetState();
        postInvalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        postInvalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

}
