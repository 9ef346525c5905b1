/*
 * Seek bar for chat media playback that draws the elapsed time at the bottom left and the total
 * time at the bottom right. The total duration in milliseconds is read from the view tag
 * R.id.tag_key_transfer. formatTime scales a progress value against getMax() into seconds and
 * renders it, and onDraw calls it for the current progress and for the max. The setPadding
 * override always reserves 7 dp at the bottom for that text.
 */
package com.pridania.secretchat.im.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.pridania.secretchat.R;

import java.util.ArrayList;
import java.util.Collections;

public class ChattingSeekBar extends SeekBar {
    private Paint textPaint;

    @TargetApi(21)
    public ChattingSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public ChattingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ChattingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ChattingSeekBar(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Example: tag 90000 ms, max 100, progress 50 gives a duration of 90 s and seconds = 50 / (100
     * / 90) = 45, with minutes and hours 0. The list gets "45" then "00" and is reversed. Its
     * "[00, 45]" form has the brackets stripped and ", " replaced by ":", giving "00:45". Progress
     * 100 gives "01:30". No tag, a non-Integer tag or 0 gives an empty string.
     */
    private String formatTime(int progress) {
        StringBuilder text;

        final Object property = getTag(R.id.tag_key_transfer);
        if (property instanceof Integer && 0 != ((int) property)) {
            final float duration = ((int) property) / 1000.0f;
            int seconds = (int) (progress / (getMax() / duration));
            int minutes = seconds / 60;
            int hours = minutes / 60;
            int days = hours / 24;

            ArrayList<String> times = new ArrayList<>();
            int i = 0;
            for (; ; ) {
                // The first pass stores the seconds field; the second pass adds the higher field
                // or fields and ends the loop.
                if (0 == i) {
                    times.add(twoDigits(seconds % 60));
                    i++;
                    continue;
                }
                if (0 == hours) {
                    times.add(twoDigits(minutes));
                    break;
                }
                times.add(twoDigits(minutes % 60));
                minutes /= 60;
                times.add(String.valueOf(days));
                break;
            }

            Collections.reverse(times);
            text = new StringBuilder(times.toString());
            text = new StringBuilder(
                    text.substring(1, text.length() - 1).replaceAll(", ", ":"));
        } else {
            text = new StringBuilder();
        }

        return text.toString();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(30);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorLeftProgress));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(10);

        final float density = this.getResources().getDisplayMetrics().density;
        // 7 dp of horizontal padding, e.g. density 3 gives 21 px.
        int dp = (int) (7 * density);
        setPadding(dp, 0, dp, 0);
    }

    /**
     * Pads values below 10 with a leading zero, e.g. 5 becomes "05".
     */
    private String twoDigits(int time) {
        return 10 <= time ? String.valueOf(time) : (new StringBuilder("0").append(time)).toString();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            // The baseline sits at 95% of the height, inside the extra bottom padding.
            final int y = (int) (getHeight() * 0.95f);

            // 左对齐绘制当前进度时间
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(formatTime(getProgress()), getPaddingLeft(), y, textPaint);

            // 右对齐绘制总时长
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The right edge mirrors the left padding; initPaint sets both to the same value.
            canvas.drawText(formatTime(getMax()), getWidth() - getPaddingLeft(), y, textPaint);
        } finally {
            Runtime.getRuntime().gc();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        final float density = this.getResources().getDisplayMetrics().density;
        int dp = (int) (7 * density);
        super.setPadding(left, top, right, dp + bottom);
    }
}
