package com.pridania.secretchat.common.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 商城详情翻页：两侧页面缩小，当前页正常大小
 */
public class ShopPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
