package com.pridania.secretchat.ui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the text of a raw resource (res/raw) as UTF-8. The static readers and the instance reader
 * all read the same way; a resource that can't be read gives "".
 */
public class ResourceUtil {

    private static ResourceUtil sInstance;

    private ResourceUtil() {
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceUtil();
        }
        return sInstance;
    }

    public String readTextFileFromRawResourceId(Context context, int resId) {
        return readRaw(context, resId);
    }

    public static String readRaw(Context context, int resId) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    public static String readRawText(Context context, int resId) {
        return readRaw(context, resId);
    }

    public static String readRawResource(Context context, int resId) {
        return readRaw(context, resId);
    }

    public static String getRawText(Context context, int resId) {
        return readRaw(context, resId);
    }

    public static String getRawString(Context context, int resId) {
        return readRaw(context, resId);
    }
}
