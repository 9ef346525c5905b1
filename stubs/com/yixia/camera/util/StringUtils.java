// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
package com.yixia.camera.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
