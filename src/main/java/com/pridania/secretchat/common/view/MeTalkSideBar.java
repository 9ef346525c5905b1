package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表右侧的字母索引条：按下或滑过某个字母时回调该字母
 */
public class MeTalkSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] DEFAULT_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] indexItems = DEFAULT_ITEMS;
    private OnSelectIndexItemListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean startTouching;
    private int selectedIndex = -1;

    public MeTalkSideBar(Context context) {
        this(context, null);
    }

    public MeTalkSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeTalkSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexItems(String... items) {
        indexItems = items == null ? new String[0] : items;
        selectedIndex = -1;
        invalidate();
    }

    public String[] getIndexItems() {
        return indexItems;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    /** 标记一次触摸开始（例如先收起了键盘），之后的移动会选择字母 */
    public void setStartTouching(boolean startTouching) {
        this.startTouching = startTouching;
        setPressed(startTouching);
    }

    public boolean isStartTouching() {
        return startTouching;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexItems.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / indexItems.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setFakeBoldText(i == selectedIndex);
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(indexItems[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setStartTouching(true);
                select(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startTouching) {
                    select(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setStartTouching(false);
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(float y) {
        if (indexItems.length == 0 || getHeight() == 0) {
            return;
        }
        int index = (int) (y / getHeight() * indexItems.length);
        index = Math.max(0, Math.min(indexItems.length - 1, index));
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onSelectIndexItem(indexItems[index]);
        }
    }
}
