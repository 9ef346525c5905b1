package netlib.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备信息工具类：屏幕尺寸、设备标识、机型与系统版本
 */
public class PhoneUtil {

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float getDisplayDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 设备标识：系统的 ANDROID_ID，取不到时用机型和序列号拼成
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT.hashCode();
        }
        return id;
    }

    /**
     * 设备名称：蓝牙名，取不到时为机型
     */
    public static String getBlueName(Context context) {
        String name = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                name = adapter.getName();
            }
        } catch (Exception e) {
            name = null;
        }
        return TextUtils.isEmpty(name) ? getPhoneType() : name;
    }

    /** 机型 */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /** 系统版本名，如 "9" */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 内存图片缓存大小（MB）：应用可用内存的八分之一
     */
    public static int getCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am == null ? 16 : am.getMemoryClass();
        return Math.max(1, memoryClass / 8);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDisplayDensity(context) + 0.5f);
    }

    /** 状态栏高度（px），取不到时为 25dp */
    public static int getStutasHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 25);
    }

    /** 本应用的版本名（无 Context 的调用处用：取进程当前的 Application） */
    public static String getVersion() {
        android.app.Application app = android.app.ActivityThread.currentApplication();
        return app == null ? "" : AppUtil.getVersionName(app);
    }
}
