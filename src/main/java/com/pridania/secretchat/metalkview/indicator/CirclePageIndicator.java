package com.pridania.secretchat.metalkview.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆点页面指示器；与 common.view.indicator.CirclePageIndicator 相同
 */
public class CirclePageIndicator extends com.pridania.secretchat.common.view.indicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
