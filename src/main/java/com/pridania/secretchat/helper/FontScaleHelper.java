/*
 * Two static ways to override a Context's font scale in place: one forces the value back to 1.0,
 * the other loads a saved preference. Both change the Resources' Configuration and push it with
 * updateConfiguration, so later inflation against those resources uses the new scale.
 */
package com.pridania.secretchat.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

/**
 * 字符倍数设置
 */
public final class FontScaleHelper {

    public static void resetFontScale(Context context) {
        if (null != context) {
            final Resources resources = context.getResources();
            final android.content.res.Configuration configuration = resources.getConfiguration();

            // Skips the update when the scale is already 1.0.
            if (null != configuration && 1.0f != configuration.fontScale) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }

    public static void applyDetailFontSize(Context context) {
        if (context != null) {
            final Resources resources = context.getResources();
            final android.content.res.Configuration configuration = resources.getConfiguration();

            // Falls back to 1.0 when no "detail_font_size" preference is stored; unlike
            // resetFontScale, it updates even if the value is unchanged.
            configuration.fontScale = SharedPrefsHelper.getValue("detail_font_size", 1.0f);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
