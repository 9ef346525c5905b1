/*
 * Draws elapsed and total time as text under a SeekBar track, turning the bar's progress units
 * into real seconds. It does this with a total duration in milliseconds stored as a view tag.
 * Without that tag, or with a tag of zero, both labels are drawn as empty strings. The
 * constructors set up the paint and a symmetric side padding, and the padding override reserves
 * extra bottom space for the labels.
 */
package com.pridania.secretchat.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.pridania.secretchat.R;

import java.util.ArrayList;
import java.util.Collections;

public class VideoSeekBar extends SeekBar {
    private Paint paint;

    public VideoSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public VideoSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public VideoSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoSeekBar(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        initPaint();
    }

    private String formatTime(int i) {
        Object tag = getTag(R.id.tag_key_transfer);
        if (!(tag instanceof Integer)) {
            tag = "";
        } else if (((Integer) tag).intValue() == 0) {
            tag = "";
        } else {
            // Scales a progress value to seconds: with max 100 and a tag of 200000 ms (200 s),
            // progress 50 gives 50 / (100 / 200) = 100 seconds.
            i = (int) (((float) i) / (((float) getMax()) / (((float) ((Integer) tag).intValue()) / 1000.0f)));
            // Example: 100 s gives minutes 1 and seconds 40, then reversed to "01:40". Minutes of
            // 60 or more become an hour field, as in "01:05:00". After one division the next pass
            // appends the hour count i3 as the front field.
            int i2 = i / 60;
            ArrayList arrayList = new ArrayList();
            arrayList.add(twoDigits(i % 60));
            i = 0;
            int i3 = i2;
            while (true) {
                if (i != 0) {
                    arrayList.add(twoDigits(i3));
                    break;
                } else if (i3 < 60) {
                    arrayList.add(twoDigits(i3));
                    break;
                } else {
                    arrayList.add(twoDigits(i3 % 60));
                    i++;
                    i3 /= 60;
                }
            }
            // Fields were collected seconds first, so reversing puts the largest unit in front;
            // the list's "[a, b]" text is then stripped of its brackets and joined with colons.
            Collections.reverse(arrayList);
            String joined = arrayList.toString();
            tag = joined.substring(1, joined.length() - 1).replaceAll(", ", ":");
        }
        return (String) tag;
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setTextSize(30.0f);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.colorRightProgress));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(10.0f);
        // 7 dp converted to pixels; the same margin is used on both sides and, through the
        // override below, added to the bottom.
        int convertDpToPixel = (int) (7.0f * getResources().getDisplayMetrics().density);
        setPadding(convertDpToPixel, 0, convertDpToPixel, 0);
    }

    private String twoDigits(int i) {
        return 10 <= i ? String.valueOf(i) : "0" + i;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // Both labels share a baseline at 95% of the view's height.
            int height = (int) (((float) getHeight()) * 0.95f);
            this.paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(formatTime(getProgress()), (float) getPaddingLeft(), (float) height, this.paint);
            this.paint.setTextAlign(Paint.Align.RIGHT);
            // The total is right-aligned at the width minus the left padding, which equals the
            // right margin because initPaint sets both sides to the same value.
            canvas.drawText(formatTime(getMax()), (float) (getWidth() - getPaddingLeft()), (float) height, this.paint);
        } finally {
            Runtime.getRuntime().gc();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every padding call gets 7 dp added to the bottom, so any bottom value passed in ends up
        // 7 dp larger.
        super.setPadding(left, top, right, bottom + ((int) (7.0f * getResources().getDisplayMetrics().density)));
    }
}
