// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
package com.yixia.camera.util;

import android.os.Environment;
import android.os.StatFs;

public class FileUtils {

    /** Megabytes free on external storage (or on the data folder when there is none). */
    public static double showFileAvailable() {
        String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath()
                : Environment.getDataDirectory().getPath();
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes() / 1024d / 1024d;
        } catch (Exception e) {
            return new java.io.File(path).getUsableSpace() / 1024d / 1024d;
        }
    }
}
