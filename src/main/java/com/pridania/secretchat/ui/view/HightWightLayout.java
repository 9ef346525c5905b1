/*
 * A RelativeLayout that always lays itself out as a square whose side is its measured width. It
 * first takes a width and height from the parent's specs. It then remeasures itself and its
 * children with an exact width spec passed for both dimensions.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义宽高相同的RelativeLayout
 * 
 */
public class HightWightLayout extends RelativeLayout {

    public HightWightLayout(Context context) {
        super(context);
    }

    public HightWightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightWightLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Minimum size 0, so an UNSPECIFIED spec measures as 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int hight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, hight);
        
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        // Passing w for both specs replaces the earlier measured size. For example, a 300 px wide,
        // 500 px tall slot yields 300×300.
        super.onMeasure(w, w);
    }

}
