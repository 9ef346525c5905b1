package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 设备信息工具类：屏幕尺寸、设备标识等见 netlib.util.PhoneUtil，这里补充 dp 换算、状态栏高度与应用版本
 */
public class PhoneUtil extends netlib.util.PhoneUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDisplayDensity(context) + 0.5f);
    }

    public static int getStutasHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static String getVersion() {
        try {
            // 当前进程的 Application（Android 与 Robolectric 都由 ActivityThread 持有）
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
