/*
 * Supplies app-wide lookups through static calls on the application context: the installed version
 * name, a stable device id, and a MIME type guessed from a path. The device id is read from shared
 * preferences first; when it is absent or the placeholder, it is rebuilt from ANDROID_ID, then the
 * telephony id, turned into a UUID and stored back. Caught exceptions are logged, and the method
 * returns its fallback value.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import com.pridania.secretchat.base.MeTalkApplication;

import java.util.UUID;

public final class AppHelper {

    /**
     * Preferences file name; the id is kept inside it under KEY_DEVICEID.
     */
    private static final String SP_NAME = "device_id";

    private static final String KEY_DEVICEID = "device_id";

    /** Known invalid ANDROID_ID value, treated as missing. */
    private static final String DEFAULT_DEVICEID = "9774d56d682e549c";

    private AppHelper() {
        // do nothing
    }

    /**
     * 获取应用程序的版本名
     * 
     * @return the version name
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            Context context = MeTalkApplication.getInstance();
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            // Stays empty if the package lookup throws, because the caught exception leaves the
            // initial value in place.
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return versionName;
    }

    /**
     * 获取Device Id
     * 
     * @return the cached or newly derived device id
     */
    public static String getDeviceId() {
        Context context = MeTalkApplication.getInstance();
        // Using the placeholder as the default sends a missing entry down the same path as a
        // stored placeholder.
        String devicesId = SharedPrefsHelper.getValue(SP_NAME, KEY_DEVICEID, DEFAULT_DEVICEID);
        if (TextUtils.isEmpty(devicesId) || TextUtils.equals(devicesId, DEFAULT_DEVICEID)) {
            devicesId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(devicesId) || TextUtils.equals(devicesId, DEFAULT_DEVICEID)) {
                try {
                    devicesId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
            try {
                // A real source id hashes to the same name-based UUID on every call, so "abc"
                // always maps to one value; only the random fallback changes between derivations,
                // which is why the result is cached.
                UUID value = TextUtils.isEmpty(devicesId) || TextUtils.equals(devicesId, DEFAULT_DEVICEID) ? UUID
                        .randomUUID() : UUID.nameUUIDFromBytes(devicesId.getBytes("UTF8"));
                devicesId = value.toString();
                // If getBytes throws, the raw source id is returned and nothing is stored, so the
                // next call derives it again.
                SharedPrefsHelper.putValue(SP_NAME, KEY_DEVICEID, devicesId);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
        return devicesId;
    }

    public static String getMimeType(String path) {
        try {
            // For "dir/photo.png" the extension is "png", giving "image/png"; an unknown extension
            // yields null from the map and is returned as is.
            String extension = TextUtils.isEmpty(path) ? null : MimeTypeMap.getFileExtensionFromUrl(path);
            if (!TextUtils.isEmpty(extension)) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                return mimeTypeMap.getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }

        return "undefined";
    }
}
