// Stand-in for com.rd.PageIndicatorView (PageIndicatorView library, not served by Maven Central).
// Draws one dot per page and fills the selected one.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private int count;
    private int selection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) {
            selection = Math.max(0, this.count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int position) {
        if (position < 0) {
            position = 0;
        } else if (count > 0 && position >= count) {
            position = count - 1;
        }
        selection = position;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int dot = (int) (6 * density);
        int gap = (int) (6 * density);
        int w = count * dot + Math.max(0, count - 1) * gap + getPaddingLeft() + getPaddingRight();
        int h = dot + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float dot = 6 * density;
        float gap = 6 * density;
        float total = count * dot + (count - 1) * gap;
        float x = (getWidth() - total) / 2f + dot / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, dot / 2f, paint);
            x += dot + gap;
        }
    }
}
