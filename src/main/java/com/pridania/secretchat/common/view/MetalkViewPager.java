/*
 * Turns every one-argument setCurrentItem call into an instant page jump by passing false for
 * smoothScroll. The two-argument form keeps its normal behaviour.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MetalkViewPager extends ViewPager {
    public MetalkViewPager(Context context) {
        super(context);
    }

    public MetalkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
