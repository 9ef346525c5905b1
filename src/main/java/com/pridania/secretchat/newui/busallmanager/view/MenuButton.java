/*
 * Draws a centered white label or, when the label is empty, a menu bitmap stretched over the whole
 * view. Each constructor stores the context and decodes the bitmap, setTextView stores the label
 * and invalidates, and onDraw picks the branch. While a label is shown, onDraw posts a message
 * whose handler calls invalidate, so drawing re-queues itself after 2 ms, or after 3000 ms when
 * counter equals step times three. setTextView must run before the first draw, since onDraw
 * measures the text.
 */
package com.pridania.secretchat.newui.busallmanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;

public class MenuButton extends RelativeLayout {

    public MenuButton(Context context) {
        super(context);
        this.context = context;
        loadMenuIcon();
    }

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadMenuIcon();
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadMenuIcon();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        loadMenuIcon();
    }

    Context context;

    Canvas drawCanvas;
    String text;

    /**
     * 加载菜单图标
     */
    private void loadMenuIcon() {
        menuIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.metalk_main_menu);
    }

    private Bitmap menuIcon;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCanvas = new Canvas();
        int x = this.getHeight();
        int y = this.getWidth();

        int px = y / 2 / step;
        int py = y / 2 / step;

        Paint paint = new Paint();
        paint.setTextSize(60);
        paint.setColor(Color.parseColor("#FFFFFF"));

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        int textH = bound.bottom - bound.top;
        if (!"".equals(text)) {
            // Putting the baseline at x / 2 + textH / 2 roughly centers the label vertically: a
            // 100 px tall view with a 44 px tall label puts the baseline at 50 + 22 = 72.
            canvas.drawText(text, y / 2, x / 2 + textH / 2, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(10);
            paint.setAlpha(130);
            // With step 20 the threshold is 60; the 2 ms branch makes onDraw run again almost at
            // once.
            if (counter == step * 3) {
                handler.sendEmptyMessageDelayed(1, 3000);
            } else {
                handler.sendEmptyMessageDelayed(1, 2);
            }
        } else {
            // A null source rect draws the whole bitmap, scaled to fill the rectangle from (0,0)
            // to (width,height).
            RectF rectFbg = new RectF(0, 0, y, x);
            canvas.drawBitmap(menuIcon,null, rectFbg, null);
        }

    }

    int step = 20;
    int counter = 0;

    /**
     * Built on the thread that creates the view, so its callback runs there and only triggers a
     * redraw.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MenuButton.this.invalidate();
            return false;
        }
    });

    public void setTextView(String text) {
        this.text = text;
        this.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect winFrame = new Rect(l, t, r, b);
        int mWidth = r - l;
        int mHeight = b - t;
        // Each layout pass resets the view's background to black.
        setBackgroundColor(Color.parseColor("#000000"));
    }
}
