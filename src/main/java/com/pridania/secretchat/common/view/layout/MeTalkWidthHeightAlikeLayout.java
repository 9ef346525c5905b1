package com.pridania.secretchat.common.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高度总等于宽度的 FrameLayout（网格里的方形格子）
 */
public class MeTalkWidthHeightAlikeLayout extends FrameLayout {

    public MeTalkWidthHeightAlikeLayout(Context context) {
        super(context);
    }

    public MeTalkWidthHeightAlikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeTalkWidthHeightAlikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
