/*
 * Static wrappers over the support library for runtime permissions. checkPermission tests one
 * grant, requestPermissions asks for each permission that is not yet granted, and isAnyGranted
 * scans the result codes that the system hands back to the activity.
 */
package com.pridania.secretchat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Android 6.0权限的帮助类
 */
public final class PermissionHelper {

    /**
     * 判断并请求权限
     *
     * @param activity    Activity
     * @param code        请求码
     * @param permissions 权限
     */
    public static void requestPermissions(Activity activity, int code, String... permissions) {
        // A null activity or array is a no-op. Each missing permission gets its own request using
        // the same code, so results arrive per request rather than in one combined array.
        if (null != activity && null != permissions) {
            for (String permission : permissions) {
                if (!checkPermission(activity, permission)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        // 用户曾拒绝过，再次请求权限
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                    } else {
                        // 直接调用请求权限
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                    }
                }
            }
        }
    }

    /**
     * 判断权限是否已经申请
     *
     * @param context    Context
     * @param permission 权限
     * @return true为已经申请：false为未允许
     */
    public static boolean checkPermission(Context context, String permission) {
        // True only when the grant state equals PERMISSION_GRANTED.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * 判断给定的权限是否其中有一个已经允许
     */
    public static boolean isAnyGranted(int... grantResults) {
        // False for a null or empty array; stops at the first granted entry.
        boolean any = false;
        if (null != grantResults) {
            for (int result : grantResults) {
                // 判断其中之一是否已经允许
                if (PackageManager.PERMISSION_GRANTED == result) {
                    any = true;
                    break;
                }
            }
        }

        return any;
    }
}
